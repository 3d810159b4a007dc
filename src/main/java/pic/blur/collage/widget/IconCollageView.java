/*
 * Displays one collage layout thumbnail: a background image, an optional shadow overlay for a
 * CollageLayoutState, a title, and a selection border. initView inflates the layout and looks up
 * the child views. addView(View) and removeAllViews are redirected into the inner container rather
 * than this layout. applyTheme and setSelected only toggle the border and title colour; the check
 * icon always stays hidden.
 */
package pic.blur.collage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import lib.pic.base.core.bitmap.BitmapLoader;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.collage.config.CollageLayoutState;
import pic.blur.collage.view.ShadowBackgroundView;

public class IconCollageView extends RelativeLayout {
    private ImageView bgImage;
    private TextView titleView;
    private View selectedBorder;
    private RelativeLayout container;
    private ImageView checkIcon;
    private ShadowBackgroundView shadowView;

    public IconCollageView(Context context) {
        super(context);
        initView();
    }



    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pcb_view_icon_collage, this, true);

        bgImage = findViewById(R.id.bg_image);
        container = findViewById(R.id.icon_collage_container);
        selectedBorder = findViewById(R.id.icon_collage_selected_border);
        checkIcon = findViewById(R.id.icon_collage_check);
        shadowView = findViewById(R.id.icon_collage_shadow);
        titleView = findViewById(R.id.icon_collage_title);

        titleView.setTypeface(FotoCollageApplication.TextFont);
        titleView.setVisibility(GONE);
        // A light grey fill shows until a bitmap or resource is loaded into it.
        bgImage.setBackgroundColor(Color.parseColor("#eaeaea"));
    }

    /**
     * Both themes hide the check icon and the border; only the title colour differs. #4dffffff is
     * white at alpha 0x4d, which is 77 of 255, about 30%.
     */
    public void applyTheme(boolean isLightTheme) {
        if (isLightTheme) {
            checkIcon.setVisibility(GONE);
            setTitleColor(Color.WHITE);
        } else {
            checkIcon.setVisibility(GONE);
            setTitleColor(Color.parseColor("#4dffffff"));
        }
        selectedBorder.setVisibility(GONE);
    }

    /**
     * Only this one-argument overload is redirected to container. Other addView overloads still
     * add to this layout directly. Before initView assigns container, children passed here are
     * dropped.
     */
    @Override
    public void addView(View child) {
        if (container != null) {
            container.addView(child);
        }
    }

    /**
     * Releases the background image and clears the field. Call this last, because both setBgBitmap
     * overloads use bgImage.
     */
    public void recycle() {
        BitmapLoader.releaseImageView(bgImage);
        bgImage = null;
    }

    @Override
    public void removeAllViews() {
        if (container != null) {
            container.removeAllViews();
        }
    }

    public void setBgBitmap(Bitmap bitmap) {
        bgImage.setImageBitmap(bitmap);
    }

    public void setPuzzle(CollageLayoutState puzzle) {
        shadowView.setPuzzle(puzzle);
    }

    /**
     * An unselected item uses INVISIBLE, so the border keeps its layout space. super.setSelected
     * is not called, so isSelected() and the drawable state do not change.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            selectedBorder.setVisibility(VISIBLE);
            setTitleColor(Color.WHITE);
        } else {
            setTitleColor(Color.parseColor("#4dffffff"));
            selectedBorder.setVisibility(INVISIBLE);
        }
        checkIcon.setVisibility(GONE);
    }

    public void setShadowVisibility(int visibility) {
        // Software layer mode is requested on the shadow view every time, before its visibility
        // changes.
        shadowView.enableSoftwareLayer(shadowView);
        shadowView.setVisibility(visibility);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * Glide loads the drawable resource into bgImage asynchronously, tied to this view's context.
     */
    public void setBgBitmap(int resId) {
        Glide.with(getContext())
                .load(Integer.valueOf(resId))
                .into(bgImage);
    }
}
