/*
 * Tests FragmentActivityTemplate's saved language and its progress dialog fragment. The language
 * pick is written through a static setter, and an activity built afterwards reads it into the
 * static info and into its resources' locale. The dialog is shown and dismissed through the
 * fragment manager under the tag "process", and the main looper is idled so those transactions
 * run. The last test recreates the activity between show and dismiss to check that the restored
 * fragment can still be dismissed.
 */
package pic.blur.collage.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentActivityTemplateTest {

    /** The language screen saves the pick; screens opened afterwards run in it. */
    @Test
    public void pickedLanguageIsKeptAndUsedByLaterScreens() {
        Context app = RuntimeEnvironment.getApplication();
        // An unknown code is rejected with false. cn2value is accepted, and the activity below
        // picks it up.
        assertFalse(FragmentActivityTemplate.setsplocalinfo(app, "xx"));
        assertTrue(FragmentActivityTemplate.setsplocalinfo(app, FragmentActivityTemplate.cn2value));

        // The saved pick is applied when the activity is built. That sets the static info to
        // "zhTW" and the configuration's first locale to zh-TW.
        FragmentActivityTemplate screen = Robolectric.buildActivity(FragmentActivityTemplate.class).setup().get();
        assertEquals("zhTW", FragmentActivityTemplate.info);
        assertEquals(new Locale("zh", "TW"), screen.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void processDialogShowsUntilDismissed() {
        FragmentActivityTemplate screen = Robolectric.buildActivity(FragmentActivityTemplate.class).setup().get();
        screen.showProcessDialog();
        // The dialog fragment's transaction is pending until the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag("process");
        assertTrue(dialog instanceof LoadDialogFragment);
        // Not cancelable, so Back or a tap outside cannot remove it; only dismissProcessDialog
        // does.
        assertFalse(((LoadDialogFragment) dialog).isCancelable());

        screen.dismissProcessDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("process"));
    }

    /** A progress dialog shown before the screen is recreated (a rotation) goes away when the new screen is done. */
    @Test
    public void processDialogShownBeforeRecreationIsDismissedAfter() {
        ActivityController<FragmentActivityTemplate> controller = Robolectric.buildActivity(FragmentActivityTemplate.class).setup();
        controller.get().showProcessDialog();
        // Recreation brings the "process" fragment back into the new activity's fragment manager.
        // The dismiss is then sent to the new instance, not the old one.
        controller.recreate();
        FragmentActivityTemplate screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("process") instanceof LoadDialogFragment);

        screen.dismissProcessDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("process"));
    }
}
