/*
 * A square preview card that inflates a background image and a content container, then sizes both
 * to seven eighths of the screen width and centers them. addView puts children into the container,
 * and removeAllViews clears only that container, so the background image stays. Every touch is
 * consumed here, and each finger lift reports a click to the stored listener with a null view
 * instead of reaching the children.
 */
package pic.blur.collage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import pic.blur.collage.R;
import pic.blur.collage.utils.ScreenUtils;

public class SampleCollageView extends RelativeLayout {
    private ImageView imageView;
    private RelativeLayout contentLayout;
    private OnClickListener clickListener;

    public SampleCollageView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_sample_collage_view, this, true);

        imageView = findViewById(R.id.iv);
        contentLayout = findViewById(R.id.content_layout);
        int width, height;
        // The width is the screen width minus an eighth of it, e.g. 1080 - 1080 / 8 = 945 px, and
        // the height matches it, so both views are square.
        width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getScreenWidth(getContext()) / 8;
        height = width;
        LayoutParams params = new LayoutParams(width, height);
        // Both views are centered in this layout.
        params.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView.setLayoutParams(params);
        LayoutParams contentParams = new LayoutParams(width, height);
        contentParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        contentLayout.setLayoutParams(contentParams);
    }

    @Override
    public void addView(View child) {
        // Until initView has found the container, children passed here are dropped rather than
        // added to this layout.
        if (contentLayout != null) {
            contentLayout.addView(child);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts as a click. Returning true for every action keeps the whole
        // gesture here, so children never get touches.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clickListener != null) {
                clickListener.onClick(null);
            }
        }
        return true;
    }

    @Override
    public void removeAllViews() {
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
    }

    public void setBgBitmap(Bitmap localSavePhotoBitmap) {
        imageView.setImageBitmap(localSavePhotoBitmap);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        clickListener = l;
    }
}
