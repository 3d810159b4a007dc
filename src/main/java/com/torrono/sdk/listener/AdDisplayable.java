package com.torrono.sdk.listener;

import com.torrono.sdk.response.AdContent;

/**
 * A view that shows a loaded ad itself; the loader hands it the ad when no bidding is involved.
 */
public interface AdDisplayable {
    void show(AdContent content);

    void onPause();

    void onResume();

    void destroy();
}
