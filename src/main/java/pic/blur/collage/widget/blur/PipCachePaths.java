/*
 * Returns the app files-directory path, ending in Material/PIPs/PIP, where downloaded pip folders
 * live.
 */
package pic.blur.collage.widget.blur;

import android.content.Context;

import java.io.File;

public class PipCachePaths {
    public static String getCacheDir(Context ctx) {
        return String.valueOf(ctx.getFilesDir()) + File.separator + "Material/PIPs" + File.separator + "PIP";
    }
}
