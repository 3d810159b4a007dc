package com.mitavio.testsuite.ui;

/**
 * Told of the response of an HttpRequest that carries it.
 */
public interface HttpCallback {
    void onResponse(HttpResponse response);
}
