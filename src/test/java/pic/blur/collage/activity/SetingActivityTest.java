/*
 * Walks from Home's gear button to the settings list and taps its three rows in turn, checking the
 * intent each one starts. The feedback mail and the app share are both wrapped in a chooser, while
 * the privacy policy is opened by a direct view intent.
 */
package pic.blur.collage.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pic.blur.collage.R;

/** Home's gear opens the settings, whose rows send the feedback mail, share the app and open the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class SetingActivityTest {

    @Test
    public void rowsSendFeedbackShareAndPolicyIntents() throws Exception {
        // Home is built with the storage permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UserSteps.tap(home.findViewById(R.id.btn_setting));
        Intent open = shadowOf(home).getNextStartedActivity();
        SetingActivity activity = Robolectric.buildActivity(SetingActivity.class, open).setup().get();
        // Runs the work the settings screen posts during setup, so the rows are bound before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = activity.findViewById(R.id.rc_setting);
        assertEquals(3, rows.getChildCount());
        UserSteps.tap(rows.getChildAt(0));
        // The started intent is a chooser; the mail intent itself sits in its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"feedback@collage.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is the app's name, then two spaces, then "feedback".
        assertEquals(activity.getString(R.string.app_name) + "  feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        UserSteps.tap(rows.getChildAt(1));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the store page for this package, built from getPackageName().
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        UserSteps.tap(rows.getChildAt(2));
        // The policy row starts its view intent directly, with no chooser around it.
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(SetingActivity.policy_uri, policy.getDataString());
    }
}
