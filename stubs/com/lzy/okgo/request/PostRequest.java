// Stand-in for OkGo 3 (com.lzy.net:okgo, not served): request.PostRequest.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/**
 * An HTTP POST with an empty body.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, "POST");
    }
}
