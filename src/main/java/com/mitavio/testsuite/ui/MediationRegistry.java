package com.mitavio.testsuite.ui;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * The suite's shared state: the checked networks, the application, the toast the suite shows
 * its messages in, and the upload of the check result.
 */
public final class MediationRegistry {
    /**
     * Where upload() posts the check result; the system property testsuite.upload.url points it
     * elsewhere (the stand-in server of stubs/com/mitavio/testsuite/stub).
     */
    public static final String UPLOAD_URL = "https://testsuite.mediation.example/upload";

    public static MediationMap mediationMap;
    public static Toast toast;
    public static Object toastStrategy;
    private static Application application;

    private MediationRegistry() {
    }

    /**
     * Checks the application and keeps it as the registry's context.
     */
    public static void checkNotNull(Application app) {
        checkNotNull((Object) app);
        application = app;
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException("The test suite got null where it needs a value");
        }
    }

    public static void checkInitialized() {
        if (application == null) {
            throw new IllegalStateException("The test suite has no application: start it with TsHomeActivity.start");
        }
    }

    public static Context getContext() {
        return application;
    }

    public static MediationItem getMediation(int mediationId) {
        return mediationMap == null ? null : mediationMap.items.get(mediationId);
    }

    public static void showToast(CharSequence text) {
        checkInitialized();
        ((ToastFactory) toastStrategy).show(text);
    }

    /**
     * Forgets the checked networks and hides the toast; the next start checks again.
     */
    public static void release() {
        mediationMap = null;
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Posts the check result as JSON on a worker thread; a context that is an
     * UploadStatusListener sees the upload start and end on the main thread.
     */
    public static void upload(Context context) {
        UploadStatusListener listener = context instanceof UploadStatusListener ? (UploadStatusListener) context : null;
        if (listener != null) {
            listener.showUploading();
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.method = HttpRequest.HttpMethod.POST;
        builder.url = System.getProperty("testsuite.upload.url", UPLOAD_URL);
        builder.timeout = 10000;
        builder.readTimeout = 10000;
        try {
            builder.setBody(new RequestBody("application/json", report(context).getBytes(StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            Logger.error("Failed to build the upload: " + e);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            HttpResponse response = builder.body == null ? null : builder.execute();
            boolean uploaded = response != null && response.code == 200;
            handler.post(() -> {
                if (listener == null) {
                    return;
                }
                if (uploaded) {
                    listener.showUploadSuccess();
                } else {
                    listener.showUploadFailed();
                }
            });
        }).start();
    }

    private static String report(Context context) throws JSONException {
        JSONObject report = new JSONObject();
        report.put("appId", SuiteSession.getInstance().appId);
        report.put("package", context.getPackageName());
        JSONArray networks = new JSONArray();
        if (mediationMap != null) {
            for (MediationItem item : mediationMap.items.values()) {
                networks.put(new JSONObject()
                        .put("id", item.id)
                        .put("name", item.name)
                        .put("adapter", item.status.adapter.name())
                        .put("sdk", item.status.sdk.name())
                        .put("config", item.status.config.name()));
            }
        }
        report.put("networks", networks);
        return report.toString();
    }
}
