/*
 * Builds the frame lock manager afresh from its frame lists, with one frame already marked
 * unlocked in its preferences, and checks the sizes of both lists, that frame's lock state and a
 * layer's width.
 */
package pic.blur.collage.widget.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pic.blur.collage.collage.core.PhotoItem;

@RunWith(RobolectricTestRunner.class)
public class FrameLockManagerTest {

    @Test
    public void readsTheFrameListsAndKeepsAFrameUnlockedInPrefsOpen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both static contexts point at this test's application before the manager is built.
        PhotoItem.appContext = app;
        pic.blur.collage.application.FotoCollageApplication.context = app;
        // commit writes at once, so the entry is stored before the manager is built below.
        app.getSharedPreferences(FrameLockManager.PREF_NAME, 0).edit().putBoolean("frame_blue", false).commit();

        java.lang.reflect.Field instance = FrameLockManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // read afresh: another test class may have loaded it already
        FrameLockManager frames = FrameLockManager.getInstance();

        assertEquals(3, frames.getMainList().size());
        assertEquals(2, frames.getExtraList().size());
        FrameLockManager adLocked = frames.getMainList().get(2);
        assertTrue(adLocked.isAdLock());
        // Still ad-locked, yet not locked, matching the false value stored for it in the
        // preferences.
        assertFalse(adLocked.isLocked());
        assertEquals(360, frames.getMainList().get(1).getLayers().get(0).getWidth());
    }
}
