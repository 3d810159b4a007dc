/*
 * Binds CollageStickerViewItem's four view fields after inflation. It wires banner_root to
 * downloadClick and the download view to download, using debouncing listeners that ignore rapid
 * repeat taps. unbind reverses this once, nulling the fields and clearing both listeners.
 */
package pic.blur.collage.widget.stickers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pic.blur.collage.R;

public class CollageStickerViewItem_ViewBinding implements Unbinder {
    private CollageStickerViewItem target;

    /**
     * Kept only so unbind can clear the listener set on it.
     */
    private View bannerRootView;

    private View downloadView;

    @UiThread
    public CollageStickerViewItem_ViewBinding(final CollageStickerViewItem target, View source) {
        this.target = target;

        View view;
        // The findRequired calls throw if an id is missing from the inflated layout, and the
        // description string names the field or method in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.banner_root, "field 'banner_root' and method 'downloadClick'");
        target.banner_root = view;
        bannerRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downloadClick();
            }
        });
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.download, "method 'download'");
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.download();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CollageStickerViewItem target = this.target;
        // A second unbind throws because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.banner_root = null;
        target.banner = null;
        target.name = null;

        bannerRootView.setOnClickListener(null);
        bannerRootView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
    }
}
