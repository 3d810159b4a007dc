package core.base.internal.service;

import android.content.Context;

import com.google.gson.Gson;

import core.base.internal.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's requests off the main thread: a GET for a plain url (win notices, trackers), a
 * JSON POST when parameters are given (config, ad request, events). The callback hears the HTTP
 * code and body on the sending thread; code 0 means no network or no answer.
 */
public class NotifyUrlSender {

    /**
     * Hears the answer of one request.
     */
    public interface Callback {
        void onResult(int code, String body);
    }

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void send(Context context, String url, Callback callback, Map<String, ?> params) {
        executor.execute(() -> {
            int code = 0;
            String body = null;
            if (NetworkUtils.isNetworkAvailable(context, url)) {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (params != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(new Gson().toJson(params).getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        body = read(conn.getInputStream());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            if (callback != null) {
                callback.onResult(code, body);
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
