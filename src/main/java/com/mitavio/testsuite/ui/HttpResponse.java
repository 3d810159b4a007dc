package com.mitavio.testsuite.ui;

/**
 * What a server answered to an HttpRequest: the status code and the body.
 */
public class HttpResponse {
    public final int code;
    public final byte[] body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }
}
