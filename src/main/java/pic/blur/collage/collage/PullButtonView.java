/*
 * A square ImageView, 50 scaled by ScreenScaler on a side, placed in a RelativeLayout by margins
 * so that its center lands on a given point.
 */
package pic.blur.collage.collage;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class PullButtonView extends ImageView {

    private float size = ScreenScaler.getInstance().scaleWidth(50);

    public PullButtonView(Context context) {
        super(context);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int) size, (int) size);
        setLayoutParams(rl);
    }

    /**
     * Edits the existing params in place without calling setLayoutParams, so the new margins apply
     * at the next layout pass.
     */
    public void setCenterPosition(float x, float y) {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) getLayoutParams();
        rl.leftMargin = (int) (x - size / 2.0f);
        rl.topMargin = (int) (y - size / 2.0f);
    }
}
