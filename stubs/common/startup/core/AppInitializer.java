// Stand-in for the startup library class common.startup.core.AppInitializer (not served by any registry).
package common.startup.core;

import android.content.Context;

/**
 * Runs the startup library's initializers. The app registers none, so init has nothing to run.
 */
public final class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
