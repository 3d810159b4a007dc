/*
 * Checks that getStorageName keeps what follows a package name's last dot, or the whole name if it
 * has none, and that buildName joins that part, an underscore and digits.
 */
package lib.pic.base.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StorageUtilTest {

    @Test
    public void folderIsThePackagesLastPartAndFileNamesStartWithIt() {
        assertEquals("maker", StorageUtil.getStorageName("pic.editor.blur.collage.maker"));
        assertEquals("app", StorageUtil.getStorageName("app"));
        assertTrue(StorageUtil.buildName("pic.blur.collage").matches("collage_\\d+"));
    }
}
