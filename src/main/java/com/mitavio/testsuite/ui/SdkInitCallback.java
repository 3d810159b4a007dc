/*
 * Links SDK initialization to ad loading for one placement. On success the load continues through
 * LoadHelper with the stored activity, placement, callback and index. On failure the error is
 * logged and reported to the callback.
 */
package com.mitavio.testsuite.ui;

import android.app.Activity;

import com.mitavio.sdk.InitCallback;
import com.mitavio.sdk.utils.error.Error;

public final class SdkInitCallback implements InitCallback {

    public final Activity activity;
    public final Placement placement;
    public final LoadCallback callback;
    public final int index;

    public SdkInitCallback(Activity activity, Placement placement, LoadCallback callback, int index) {
        this.activity = activity;
        this.placement = placement;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onSuccess() {
        LoadHelper.loadAfterInit(activity, 19, placement, callback, index);
    }

    @Override
    public void onError(Error error) {
        Logger.error("PlacementId: " + placement.id + ", Ad Load Failed: Sdk Init Error: " + error);
        if (null != callback) {
            // The numeric error code is passed on as a string; when the callback is null, the
            // failure is only logged.
            callback.onError(index, String.valueOf(error.getErrorCode()), error.getErrorMessage());
        }
    }
}
