// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served): FirebaseAnalytics.
package com.google.firebase.analytics;

import android.os.Bundle;

/**
 * Firebase event logging. The stand-in records and sends nothing.
 */
public final class FirebaseAnalytics {

    public void logEvent(String name, Bundle params) {
    }
}
