/*
 * Binds BlurActivity's views by id into its fields and routes the back and save buttons to
 * backBtnClick and shareBtnClick. Each lookup is required, so a missing id or a view of the wrong
 * type fails in the constructor with an error naming the field or method. The two button views are
 * kept so that unbind can detach their listeners and drop the references.
 */
package pic.blur.collage.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pic.blur.collage.R;
import pic.blur.collage.widget.blur.BlurView;

public class BlurActivity_ViewBinding implements Unbinder {
    private View backBtnView;
    private View saveBtnView;

    @UiThread
    public BlurActivity_ViewBinding(final BlurActivity target, View source) {

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'",
                RelativeLayout.class);
        target.square_top_bar = Utils.findRequiredViewAsType(source, R.id.square_top_bar,
                "field 'square_top_bar'", FrameLayout.class);
        target.bottom_layout = Utils.findRequiredViewAsType(source, R.id.bottom_layout,
                "field 'bottom_layout'", FrameLayout.class);
        target.image_container = Utils.findRequiredViewAsType(source, R.id.image_container,
                "field 'image_container'", FrameLayout.class);
        target.mBlurView = Utils.findRequiredViewAsType(source, R.id.blurview, "field 'mBlurView'",
                BlurView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'backBtnClick'");
        backBtnView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backBtnClick();
            }

        });
        view = Utils.findRequiredView(source, R.id.save_btn, "method 'shareBtnClick'");
        saveBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareBtnClick();
            }
        });

    }

    @Override
    public void unbind() {
        // Only the click listeners are cleared; the fields set on the activity keep their views.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
    }

}
