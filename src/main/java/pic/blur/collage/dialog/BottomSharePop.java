/*
 * Shows a bottom popup whose buttons hand the shared bitmap to different share helpers: Instagram,
 * Facebook, a Twitter route through the general ShareHelper, and the system share flow. The close
 * button only dismisses. Listeners are attached once in onCreate, after the popup has inflated
 * bottom_share_popup.
 */
package pic.blur.collage.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

import app.common.ShareTarget;
import lib.pic.base.core.share.ShareBitmapHolder;
import app.share.ShareHelper;
import app.share.GenericShare;
import app.share.InstagramShare;
import app.share.ShareCaption;
import app.share.SocialShare;
import pic.blur.collage.R;

/**
 * Bottom sheet of share targets. Each button reads ShareBitmapHolder.bitmap when clicked, so it
 * shares whatever bitmap was stored there last, and then calls dismiss().
 */
public class BottomSharePop extends BottomPopupView {
    /**
     * Kept as an Activity rather than the popup's own context, because every share helper here is
     * called with it.
     */
    private Activity activity;
    public BottomSharePop(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must contain close, instagram, facebook, twitter and other, or findViewById
        // returns null and onCreate throws when it sets that listener.
        return R.layout.bottom_share_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.instagram).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InstagramShare.shareImage(activity, ShareBitmapHolder.bitmap, true);
                dismiss();
            }
        });
        findViewById(R.id.facebook).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SocialShare.shareToFacebook(activity, ShareBitmapHolder.bitmap);
                dismiss();
            }
        });
        findViewById(R.id.twitter).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Twitter has no dedicated helper: it goes through ShareHelper with
                // ShareTarget.TWITTER, the "sharetw" tag and a caption built from the activity at
                // click time.
                ShareHelper.share(activity, ShareTarget.TWITTER, "sharetw", ShareCaption.buildCaption(activity), ShareBitmapHolder.bitmap);
                dismiss();
            }
        });
        findViewById(R.id.other).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                GenericShare.shareBitmap(activity, ShareBitmapHolder.bitmap);
                dismiss();
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

}
