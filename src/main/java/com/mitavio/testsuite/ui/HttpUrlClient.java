/*
 * Performs an HttpRequest synchronously over HttpURLConnection, blocking the calling thread, so on
 * Android it cannot run on the main thread. It applies the request's method, timeouts and redirect
 * setting, and writes the body when there is one. It reads the whole response into memory, hands
 * it to the request's callback if set, and returns it. The connection is disconnected in every
 * case, including when an exception escapes.
 */
package com.mitavio.testsuite.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends http requests through HttpURLConnection.
 */
public class HttpUrlClient implements HttpClient {

    @Override
    public HttpResponse send(HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setRequestMethod(request.method.label);
            connection.setConnectTimeout(request.timeout);
            connection.setReadTimeout(request.readTimeout);
            connection.setInstanceFollowRedirects(request.followRedirects);
            // Output is enabled and the content type is set before the stream is opened, because
            // request settings cannot change once writing starts.
            if (request.body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.body.contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body.content);
                }
            }
            int code = connection.getResponseCode();
            // For codes of 400 and up, getInputStream throws, so the error stream is read instead.
            // That stream can be null, for example when the server sent no body, in which case the
            // response body is empty.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    // Copies the body into memory in 4096-byte chunks until read returns -1, so a
                    // large body is held in full.
                    for (int n; (n = stream.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                }
            }
            HttpResponse response = new HttpResponse(code, body.toByteArray());
            if (request.callback != null) {
                // The callback runs on the sending thread before send returns. If it throws, the
                // return is skipped, but the finally block still disconnects.
                request.callback.onResponse(response);
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }
}
