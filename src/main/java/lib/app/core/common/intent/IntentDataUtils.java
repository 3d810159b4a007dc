package lib.app.core.common.intent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Reads what a picker returned in an Intent's extras.
 */
public class IntentDataUtils {

    /**
     * The first extra that is a Uri, or null.
     */
    public static Uri getUri(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Uri) {
                return (Uri) value;
            }
        }
        return null;
    }
}
