package core.base.internal.util.source;

import android.content.SharedPreferences;

/**
 * Remembers the full length of each cached video url, so a partly written file is not taken as
 * cached.
 */
public class SourceStore {
    private final SharedPreferences prefs;

    public SourceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public long getLength(String url) {
        return prefs.getLong(url, -1);
    }

    public void putLength(String url, long length) {
        prefs.edit().putLong(url, length).apply();
    }
}
