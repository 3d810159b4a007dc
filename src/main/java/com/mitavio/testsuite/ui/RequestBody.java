package com.mitavio.testsuite.ui;

/**
 * The body of an HttpRequest: its content type and bytes.
 */
public class RequestBody {
    public final String contentType;
    public final byte[] content;

    public RequestBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }
}
