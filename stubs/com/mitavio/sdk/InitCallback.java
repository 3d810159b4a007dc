// Stand-in for the ad mediation SDK com.mitavio.sdk (not served by any registry): InitCallback.
package com.mitavio.sdk;

import com.mitavio.sdk.utils.error.Error;

/**
 * Told once when OmAds.init finishes.
 */
public interface InitCallback {

    void onSuccess();

    void onError(Error error);
}
