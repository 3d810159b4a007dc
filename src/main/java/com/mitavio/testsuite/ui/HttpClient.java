package com.mitavio.testsuite.ui;

import java.io.IOException;

/**
 * Sends an HttpRequest and returns the answer.
 */
public interface HttpClient {
    HttpResponse send(HttpRequest request) throws IOException;
}
