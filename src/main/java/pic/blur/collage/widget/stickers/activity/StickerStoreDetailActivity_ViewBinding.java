/*
 * Binds StickerStoreDetailActivity's views and clicks: it fills the progress bar, banner, name,
 * download text, download background and list fields, and hooks the download, btn_back and
 * btn_share views to download, backBtnClick and shareBtnClick. The listeners are debouncing ones,
 * which ignore a click that comes right after another. unbind detaches the three listeners whose
 * views it keeps.
 */
package pic.blur.collage.widget.stickers.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import pic.blur.collage.R;

public class  StickerStoreDetailActivity_ViewBinding implements Unbinder {
    private View downloadView;
    private View backBtn;
    private View shareBtn;

    @UiThread
    public StickerStoreDetailActivity_ViewBinding(final StickerStoreDetailActivity target, View source) {
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // The download view is looked up once and used both as the target's download field,
        // checked to be a TextView, and as the click source; the description names both uses for
        // the error message.
        View view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'download'");
        target.download = Utils.castView(view, R.id.download, "field 'download'", TextView.class);
        this.downloadView = view;
        this.downloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.download();
            }
        });
        // Every required id must exist in the layout, or the lookup throws with the quoted
        // description.
        target.download_bg = Utils.findRequiredViewAsType(source, R.id.download_bg, "field 'download_bg'", FrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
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
        // Meant to run once: the held views are nulled, so a second call would throw.
        downloadView.setOnClickListener(null);
        downloadView = null;
        backBtn.setOnClickListener(null);
        backBtn = null;
        shareBtn.setOnClickListener(null);
        shareBtn = null;
    }
}
