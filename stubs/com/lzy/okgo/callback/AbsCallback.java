// Stand-in for OkGo 3 (com.lzy.net:okgo, not served): callback.AbsCallback.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.InputStream;

/**
 * Receives a request's outcome on the main thread. convertResponse turns the response body into T
 * on the request's worker thread.
 */
public abstract class AbsCallback<T> {

    public abstract T convertResponse(InputStream body, long contentLength) throws IOException;

    public abstract void onSuccess(Response<T> response);

    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }

    public void downloadProgress(Progress progress) {
    }
}
