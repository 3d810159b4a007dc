// Stand-in for OkGo 3 (com.lzy.net:okgo, not served): callback.StringCallback.
package com.lzy.okgo.callback;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Delivers the response body as a UTF-8 string.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(InputStream body, long contentLength) throws IOException {
        return new String(body.readAllBytes(), StandardCharsets.UTF_8);
    }
}
