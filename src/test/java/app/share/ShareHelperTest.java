/*
 * Robolectric tests that check the intents the share helpers start. Each helper call is followed
 * by reading the next started activity from the activity's shadow, so calls and reads must
 * alternate. The first test registers a fake image ACTION_SEND handler with the shadow package
 * manager between two shares, showing the switch from the chooser to a direct send.
 */
package app.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    /** The share panel's Instagram button: straight to Instagram when installed, else the chooser. */
    @Test
    public void pictureGoesToTargetAppWhenInstalledElseToChooser() throws Exception {
        // A plain Activity built by Robolectric is enough context for the helpers, and its shadow
        // records every started intent.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);

        // No handler is registered yet, so the helper has to fall back to a chooser wrapping an
        // untargeted send.
        InstagramShare.shareImage(activity, bitmap, true);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // A null package shows that the inner send is not pinned to any app.
        assertNull(send.getPackage());

        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.share.Handler");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(instagram);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(instagram, filter);

        InstagramShare.shareImage(activity, bitmap, true);
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, direct.getAction());
        assertEquals("com.instagram.android", direct.getPackage());
        assertEquals("image/jpeg", direct.getType());
        Uri stream = direct.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture must travel as a content URI whose authority is the app's package name, with
        // read permission granted. The final read proves the stream opens and holds data.
        assertEquals("content", stream.getScheme());
        assertEquals(activity.getPackageName(), stream.getAuthority());
        assertTrue((direct.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(activity.getContentResolver().openInputStream(stream).read() >= 0);
    }

    /** Settings' feedback mail and the app-link share both go through the chooser. */
    @Test
    public void mailAndAppLinkGoThroughChooser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] to = {"feedback@collage.example"};

        // The last argument is null here; the test checks only the chooser title, the mailto data,
        // the recipients and the subject.
        ShareHelper.sendEmail(activity, to, "Blur Collage  feedback", "open with", null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("open with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertArrayEquals(to, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Blur Collage  feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        ShareHelper.shareApp(activity, "Share With");
        // Only the wrapped intent is checked: its text must end with ?id= followed by this app's
        // package name.
        Intent link = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", link.getType());
        assertTrue(link.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + activity.getPackageName()));
    }
}
