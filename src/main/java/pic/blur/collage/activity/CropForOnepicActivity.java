/*
 * Crops the bitmap in TemplateCollageActivity.cropbitmap for a single picture, with two selector
 * panels instead of one list. A ratio panel and a shape panel (both CropRec) are built in code and
 * added to recparent. Two icons switch between them through showrec, so only one panel shows at a
 * time. Both panels send the chosen CropItem to the same mode-selection rules. Done caches the
 * crop under TemplateCollageActivity.cachename and returns RESULT_OK after 500 ms. Cancel just
 * finishes.
 */
package pic.blur.collage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import lib.photo.core.listener.SettingItemListener;
import lib.pic.base.core.bitmap.BitmapLoader;
import pic.blur.collage.utils.BitmapCache;

import pic.blur.collage.R;
import pic.blur.collage.parent.FragmentActivityTemplate;
import pic.blur.collage.widget.crop.CropImageView;
import pic.blur.collage.widget.crop.CropItem;
import pic.blur.collage.widget.crop.CropRec;

public class CropForOnepicActivity extends FragmentActivityTemplate {

    private CropImageView mCropView;
    private ImageView shapeiv, scaleiv;
    /**
     * The second constructor argument is true only for the shape panel; the ratio panel gets
     * false.
     */
    private CropRec cropRecshape, cropRecscale;
    private RelativeLayout recparent;
    public static final String picname = "picname";

    /**
     * Both icons are reloaded in their normal drawable. The active one is shown at full alpha and
     * the other is dimmed to 0.3, then changerec swaps the panels. For example, showrec(true) dims
     * the ratio icon, makes the shape panel visible and sets the ratio panel to GONE.
     */
    private void showrec(boolean isshape) {
        Glide.with(this).load(R.drawable.scale_normal).into(scaleiv);
        Glide.with(this).load(R.drawable.shape_normal).into(shapeiv);
        if (isshape) {
            scaleiv.setAlpha(0.3f);
            shapeiv.setAlpha(1.0f);
        } else {
            scaleiv.setAlpha(1.0f);
            shapeiv.setAlpha(0.3f);
        }
        changerec(isshape);
    }

    /**
     * GONE rather than INVISIBLE means the hidden panel takes no space in recparent, so the
     * visible one lays out alone.
     */
    private void changerec(boolean isshape) {
        if (isshape) {
            cropRecscale.setVisibility(View.GONE);
            cropRecshape.setVisibility(View.VISIBLE);
        } else {
            cropRecshape.setVisibility(View.GONE);
            cropRecscale.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_for_onepic_layout);
        mCropView = findViewById(R.id.cropimage);
        mCropView.setTouchPaddingInDp(10);
        mCropView.setInitialFrameScale(1);
        mCropView.setCropMode(CropImageView.CropMode.FREE);
        mCropView.setGuideShowMode(CropImageView.GuideShowMode.SHOW_ON_TOUCH);
        mCropView.setImageBitmap(TemplateCollageActivity.cropbitmap);


        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropForOnepicActivity.this.finish();
            }
        });

        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropForOnepicActivity.this.showProcessDialog();
                // Here the cache key is read from the static field at the moment Done is tapped,
                // not stored when the activity starts.
                BitmapCache.put(TemplateCollageActivity.cachename, mCropView.getCroppedBitmap());
                // As with the crop, the bitmap is cached before the delay, so it is in BitmapCache
                // before RESULT_OK and finish run 500 ms later.
                mCropView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CropForOnepicActivity.this.dismissProcessDialog();
                        CropForOnepicActivity.this.setResult(RESULT_OK, new Intent());
                        CropForOnepicActivity.this.finish();
                    }
                }, 500);
            }
        });


        recparent = findViewById(R.id.recparent);
        shapeiv = findViewById(R.id.shape_iv);
        scaleiv = findViewById(R.id.scale_iv);
        shapeiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showrec(true);
            }
        });
        scaleiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showrec(false);
            }
        });

        // The panels are built in code and get their listeners before being added to recparent.
        cropRecscale = new CropRec(this, false);
        cropRecshape = new CropRec(this, true);
        cropRecscale.setSettingItem(new SettingItemListener() {
            @Override
            public void onItemSelected(CropItem mCropItem) {
                // A zero in either ratio part means free cropping, so the shape type is never
                // checked for such an item.
                if (mCropItem.getRatioX() == 0 || mCropItem.getRatioY() == 0) {
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                    return;
                }
                if (mCropItem.getShapeType() == -1) {
                    mCropView.setCropMode(CropImageView.CropMode.CUSTOM);
                    mCropView.setCustomRatio(mCropItem.getRatioX(), mCropItem.getRatioY());
                } else if (mCropItem.getShapeType() == 1) {
                    mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
                } else {
                    mCropView.setpathname(mCropItem.getPathName());
                    // Unlike the CUSTOM branch, DIY gets the path name first and then the mode
                    // together with the item's ratio in one call, e.g. DIY with 1 and 1 for a 1:1
                    // item.
                    mCropView.setCropModeWithRatio(CropImageView.CropMode.DIY, mCropItem.getRatioX(), mCropItem.getRatioY());
                }
            }
        });
        cropRecshape.setSettingItem(new SettingItemListener() {
            @Override
            public void onItemSelected(CropItem mCropItem) {
                // This repeats the ratio panel's rules exactly, so any change to one listener has
                // to be made in the other as well.
                if (mCropItem.getRatioX() == 0 || mCropItem.getRatioY() == 0) {
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                    return;
                }
                if (mCropItem.getShapeType() == -1) {
                    mCropView.setCropMode(CropImageView.CropMode.CUSTOM);
                    mCropView.setCustomRatio(mCropItem.getRatioX(), mCropItem.getRatioY());
                } else if (mCropItem.getShapeType() == 1) {
                    mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
                } else {
                    mCropView.setpathname(mCropItem.getPathName());
                    mCropView.setCropModeWithRatio(CropImageView.CropMode.DIY, mCropItem.getRatioX(), mCropItem.getRatioY());
                }

            }
        });
        // The shape panel is hidden before both are added, so only the ratio panel is laid out at
        // first.
        cropRecshape.setVisibility(View.GONE);
        recparent.addView(cropRecscale);
        recparent.addView(cropRecshape);

        // Starts on the ratio panel and sets the icon alphas to match, since no icon has been
        // dimmed yet.
        showrec(false);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The crop view is released and the field set to null so the activity no longer holds it
        // after destruction.
        BitmapLoader.releaseImageView(mCropView);
        mCropView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
