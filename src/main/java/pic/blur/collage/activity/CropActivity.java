/*
 * Lets the user crop the bitmap held in TemplateCollageActivity.cropbitmap and stores the result
 * in BitmapCache under the cache name taken from TemplateCollageActivity. The crop view starts in
 * FREE mode. A horizontal list of CropItem entries switches the crop mode through the click
 * listener. Done crops, caches the bitmap and returns RESULT_OK after a short delay. Cancel
 * finishes without writing the cache or setting a result, and onDestroy releases the crop view
 * through BitmapLoader.
 */
package pic.blur.collage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.pic.base.core.bitmap.BitmapLoader;
import pic.blur.collage.utils.BitmapCache;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.parent.FragmentActivityTemplate;
import pic.blur.collage.widget.crop.CropImageView;
import pic.blur.collage.widget.crop.CropItem;
import pic.blur.collage.widget.crop.CropItemAdapter;

public class CropActivity extends FragmentActivityTemplate {
    public static final int opencrop = 0x72;
    private CropImageView mCropView;
    /**
     * The cache key is copied once in onCreate, so later changes to the static field in
     * TemplateCollageActivity do not change where this screen stores its crop.
     */
    private String cachename;
    TextView appLogoTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_layout);
        mCropView = findViewById(R.id.cropimage);

        mCropView.setTouchPaddingInDp(10);
        mCropView.setInitialFrameScale(1);
        mCropView.setBackgroundColor(Color.BLACK);
        mCropView.setCropMode(CropImageView.CropMode.FREE);
        mCropView.setGuideShowMode(CropImageView.GuideShowMode.SHOW_ON_TOUCH);
        cachename = TemplateCollageActivity.cachename;
        mCropView.setImageBitmap(TemplateCollageActivity.cropbitmap);

        RecyclerView bottomlist = findViewById(R.id.bottomlist_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bottomlist.setLayoutManager(layoutManager);
        CropItemAdapter itemAdapter = new CropItemAdapter(this);
        bottomlist.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new CropItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is read from the clicked view's tag, so the adapter must tag each item
                // view with its CropItem or this cast and the calls below fail.
                CropItem mCropItem = (CropItem) view.getTag();
                // A zero on either side means no fixed ratio, so the view goes back to FREE before
                // the shape type is looked at; a 0:0 item gives FREE whatever its shape type.
                if (mCropItem.getRatioX() == 0 || mCropItem.getRatioY() == 0) {
                    mCropView.setCropMode(CropImageView.CropMode.FREE);
                    return;
                }
                // Shape type -1 is a plain ratio, so a 16:9 item gives CUSTOM with 16 and 9. Type
                // 1 gives CIRCLE and ignores the ratio. Any other value uses the item's path name
                // with DIY mode.
                if (mCropItem.getShapeType() == -1) {
                    mCropView.setCropMode(CropImageView.CropMode.CUSTOM);
                    mCropView.setCustomRatio(mCropItem.getRatioX(), mCropItem.getRatioY());
                } else if (mCropItem.getShapeType() == 1) {
                    mCropView.setCropMode(CropImageView.CropMode.CIRCLE);
                } else {
                    mCropView.setpathname(mCropItem.getPathName());
                    mCropView.setCropMode(CropImageView.CropMode.DIY);
                }

            }
        });

        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropActivity.this.finish();
            }
        });

        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropActivity.this.showProcessDialog();
                // The crop runs right here on the UI thread and is cached before the delay, so the
                // bitmap is already in BitmapCache when the caller receives RESULT_OK.
                BitmapCache.put(cachename, mCropView.getCroppedBitmap());
                // The result and finish happen 500 ms later, and the progress dialog stays shown
                // for that time.
                mCropView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CropActivity.this.dismissProcessDialog();
                        // The result Intent carries no data, so the caller must fetch the cropped
                        // bitmap from BitmapCache by the cache name.
                        CropActivity.this.setResult(RESULT_OK, new Intent());
                        CropActivity.this.finish();
                    }
                }, 500);
            }
        });

        appLogoTxt = findViewById(R.id.app_logo);
        appLogoTxt.setTypeface(FotoCollageApplication.TextFont);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The crop view is released and the field set to null when the activity is destroyed.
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

    @Override
    protected void onStart() {
        super.onStart();
        // The label is set each time the activity becomes visible. It depends on appLogoTxt having
        // been found in onCreate, which always runs first.
        appLogoTxt.setText(R.string.app_names);
    }



}
