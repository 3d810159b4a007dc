/*
 * Immutable HTTP request description built through a Builder with public fields; the Builder's
 * execute call builds the request and sends it synchronously. The client is chosen from the URL
 * scheme: http and https each get their own client class, and any other scheme gets none.
 */
package com.mitavio.testsuite.ui;

import java.net.URL;

public class HttpRequest {
    public final HttpMethod method;
    public final RequestBody body;
    public final int timeout;
    public final int readTimeout;
    public final String url;
    public final HttpCallback callback;
    public final boolean followRedirects;

    /**
     * Builder.execute sets this to true right after construction; it is the only field that can
     * change.
     */
    public boolean prepared;

    private HttpRequest(Builder builder) {
        method = builder.method;
        body = builder.body;
        timeout = builder.timeout;
        readTimeout = builder.readTimeout;
        url = builder.url;
        callback = builder.callback;
        followRedirects = builder.followRedirects;
    }

    public static class Builder {
        public HttpMethod method;
        public String url;
        public int timeout;
        public int readTimeout;

        public RequestBody body;

        public Object tag;

        public HttpCallback callback;
        public boolean followRedirects;

        public Builder setBody(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder setCallback(HttpCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Returns null instead of throwing when the URL cannot be parsed, when its scheme is
         * neither http nor https (case is ignored, so "HTTPS" works), or when the client's send
         * throws. Caught exceptions are printed, so callers must check the result for null.
         */
        public HttpResponse execute() {
            HttpRequest request = new HttpRequest(this);
            request.prepared = true;
            HttpClient client = null;
            try {
                String protocol = new URL(request.url).getProtocol();
                if ("http".equalsIgnoreCase(protocol)) {
                    client = new HttpUrlClient();
                } else if ("https".equalsIgnoreCase(protocol)) {
                    client = new HttpsClient();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (client != null) {
                try {
                    return client.send(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

    }

    public enum HttpMethod {
        GET("GET"), POST("POST");

        public final String label;

        HttpMethod(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

}
