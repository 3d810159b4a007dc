// Stand-in for OkGo 3 (com.lzy.net:okgo, not served): OkGo.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

/**
 * Starts HTTP requests: OkGo.&lt;T&gt;get(url) or post(url), then execute(callback).
 */
public final class OkGo {

    private OkGo() {
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
