/*
 * Fills the bgView and picView fields of a BlurView with child views found by id in the source
 * view. The lookup fails if either view is missing or has another type. unbind clears both fields
 * and then the target.
 */
package pic.blur.collage.widget.blur;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import pic.blur.collage.R;

public class BlurView_ViewBinding implements Unbinder {
    private BlurView target;

    @UiThread
    public BlurView_ViewBinding(BlurView target, View source) {
        this.target = target;
        target.bgView = Utils.findRequiredViewAsType(source, R.id.blur_bg_view, "field 'bgView'", ImageView.class);
        target.picView = Utils.findRequiredViewAsType(source, R.id.blur_pic_view, "field 'picView'", BlurViewTouch.class);
    }

    @Override
    public void unbind() {
        target.bgView = null;
        target.picView = null;
        // Clearing the target last lets unbind still reach the view fields above.
        target = null;
    }
}
