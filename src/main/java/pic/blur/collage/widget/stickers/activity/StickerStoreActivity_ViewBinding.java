/*
 * Binds StickerStoreActivity's views and clicks: it looks up the list and progress bar into the
 * activity's fields and hooks btn_back and btn_share to backBtnClick and shareBtnClick through
 * debouncing listeners. unbind detaches those two listeners.
 */
package pic.blur.collage.widget.stickers.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pic.blur.collage.R;

public class  StickerStoreActivity_ViewBinding implements Unbinder {
    private View backBtn;
    private View shareBtn;

    @UiThread
    public StickerStoreActivity_ViewBinding(final StickerStoreActivity target, View source) {
        // Each required lookup throws with the quoted description if the view is missing or of
        // another type, so the layout must contain every id named here.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressbar'", ProgressBar.class);
        this.backBtn = Utils.findRequiredView(source, R.id.btn_back, "method 'backBtnClick'");
        this.backBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backBtnClick();
            }
        });
        this.shareBtn = Utils.findRequiredView(source, R.id.btn_share, "method 'shareBtnClick'");
        this.shareBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Meant to run once: the button fields are null afterwards, so a second call would throw.
        backBtn.setOnClickListener(null);
        backBtn = null;
        shareBtn.setOnClickListener(null);
        shareBtn = null;
    }
}
