package pic.blur.collage.widget.blur;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BlurView_ViewBinding implements Unbinder {
    private BlurView target;

    @UiThread
    public BlurView_ViewBinding(BlurView target, View source) {
        this.target = target;
        // Each lookup throws when the view is missing or of another type, so source must hold
        // both.
        target.bgView = Utils.findRequiredViewAsType(source, 2131296964, "field 'bgView'", ImageView.class);
        target.picView = Utils.findRequiredViewAsType(source, 2131296979, "field 'picView'", BlurViewTouch.class);
    }

    @Override
    public void unbind() {
        target.bgView = null;
        target.picView = null;
        target = null;
    }
}
