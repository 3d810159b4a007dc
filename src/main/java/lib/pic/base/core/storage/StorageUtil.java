package lib.pic.base.core.storage;

/**
 * Names of the app's own folder on external storage and of the pictures it writes, both made
 * from the package name.
 */
public class StorageUtil {

    /**
     * The folder name: the last part of the package name, so "pic.editor.blur.collage.maker"
     * gives "maker".
     */
    public static String getStorageName(String packageName) {
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }

    /**
     * A new file name without extension: the folder name and the current time in milliseconds,
     * e.g. "maker_1700000000000".
     */
    public static String buildName(String packageName) {
        return getStorageName(packageName) + "_" + System.currentTimeMillis();
    }
}
