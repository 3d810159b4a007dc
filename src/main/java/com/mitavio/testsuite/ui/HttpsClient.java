package com.mitavio.testsuite.ui;

/**
 * Sends https requests: HttpURLConnection opens an HttpsURLConnection with the platform's TLS
 * settings for them.
 */
public class HttpsClient extends HttpUrlClient {
}
