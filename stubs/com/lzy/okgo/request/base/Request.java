// Stand-in for OkGo 3 (com.lzy.net:okgo, not served): request.base.Request.
package com.lzy.okgo.request.base;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An HTTP request run on a worker thread through HttpURLConnection. Its cache lives in the app's
 * cache directory under okgo/, one file of raw response bytes per cache key; cacheTime is in
 * milliseconds, -1 (the default) meaning it never expires. The callback is told on the main thread.
 */
public abstract class Request<T, R extends Request<T, R>> {

    private static final ExecutorService WORKER = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final String method;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private String cacheKey;

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
        this.cacheKey = url;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public void execute(final AbsCallback<T> callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                deliver(callback);
            }
        });
    }

    private void deliver(final AbsCallback<T> callback) {
        boolean fromCache = false;
        Response<T> response;
        try {
            // In this stub, cached responses are files in the app's cache directory, named by the
            // key's hash, whereas OkGo keeps its cache in a database. The context also comes from
            // ActivityThread here, so no OkGo init call is needed before a request, unlike OkGo,
            // which requires init first.
            File cached = new File(ActivityThread.currentApplication().getCacheDir(),
                    "okgo/" + Integer.toHexString(cacheKey.hashCode()));
            if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST && cached.exists()
                    && (cacheTime < 0 || System.currentTimeMillis() - cached.lastModified() <= cacheTime)) {
                byte[] data = Files.readAllBytes(cached.toPath());
                response = Response.success(callback.convertResponse(new ByteArrayInputStream(data), data.length));
                fromCache = true;
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    connection.setRequestMethod(method);
                    int code = connection.getResponseCode();
                    if (code >= 400) {
                        throw new IOException("HTTP " + code + " from " + url);
                    }
                    try (InputStream in = connection.getInputStream()) {
                        if (cacheMode == CacheMode.NO_CACHE) {
                            response = Response.success(callback.convertResponse(in, connection.getContentLengthLong()));
                        } else {
                            byte[] data = in.readAllBytes();
                            cached.getParentFile().mkdirs();
                            Files.write(cached.toPath(), data);
                            response = Response.success(callback.convertResponse(new ByteArrayInputStream(data), data.length));
                        }
                    }
                } finally {
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            response = Response.error(e);
        }
        final Response<T> result = response;
        final boolean cacheHit = fromCache;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (result.getException() != null) {
                    callback.onError(result);
                } else if (cacheHit) {
                    callback.onCacheSuccess(result);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }
}
