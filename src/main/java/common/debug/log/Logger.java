package common.debug.log;

import android.util.Log;

/**
 * Debug log of the app: writes a value, or the place it is called from, to logcat under one tag.
 */
public class Logger {
    private static final String TAG = "FotoCollage";

    /**
     * Logs the class, method and line of the caller.
     */
    public static void log() {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        Log.d(TAG, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
    }

    public static void log(Object value) {
        Log.d(TAG, String.valueOf(value));
    }
}
