// Stand-in for OkGo 3 (com.lzy.net:okgo, not served): request.GetRequest.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/**
 * An HTTP GET.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url, "GET");
    }
}
