/*
 * Binds CollageStickerView's tab strip and pager fields and makes the sticker_store view call
 * goToStore through a debouncing click listener. unbind may run once: it clears the two fields and
 * the listener, and a repeat call throws IllegalStateException.
 */
package pic.blur.collage.widget.stickers;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import pic.blur.collage.R;

public class CollageStickerView_ViewBinding implements Unbinder {
    private CollageStickerView target;

    private View storeView;

    @UiThread
    public CollageStickerView_ViewBinding(final CollageStickerView target, View source) {
        this.target = target;

        View view;
        target.stickerGroup = Utils.findRequiredViewAsType(source, R.id.sticker_group, "field 'stickerGroup'", TabLayout.class);
        target.stickerIcon = Utils.findRequiredViewAsType(source, R.id.sticker_icon, "field 'stickerIcon'", ViewPager.class);
        // goToStore gets its view only here, since its annotation names no id.
        view = Utils.findRequiredView(source, R.id.sticker_store, "method 'goToStore'");
        storeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToStore();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CollageStickerView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.stickerGroup = null;
        target.stickerIcon = null;

        // Clearing the listener drops the view's reference to target.
        storeView.setOnClickListener(null);
        storeView = null;
    }
}
