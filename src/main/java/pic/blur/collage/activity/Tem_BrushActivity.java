/*
 * Lets the user paint brush strokes over a bitmap taken from the static
 * TemplateCollageActivity.brushBitmap, then returns the painted area. onCreate reads that bitmap,
 * finds the views, builds four adapters of brush resources and wires the clicks. On the first
 * onStart only, after a 500 ms delay, it sizes the DissolveBrushView to the bitmap and shows the
 * bitmap beneath it. Tab icons choose which adapter fills the RecyclerView and which brush is
 * active, and the eraser tab clears the active brush. On confirm, the cropped brush area goes into
 * the static result field and its offsets go back as intent extras.
 */
package pic.blur.collage.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.res.BackgroundResource;
import app.sticker.TouchFeedback;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.parent.FragmentActivityTemplate;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.RecItemDecoration;
import pic.blur.collage.widget.brush.BrushAdapter_color;
import pic.blur.collage.widget.brush.BrushSizeAdjustBar;
import pic.blur.collage.widget.brush.DissolveBrushView;
import pic.blur.collage.widget.brush.provider.BackImageProvider;
import pic.blur.collage.widget.brush.provider.ColorBrushProvider;
import pic.blur.collage.widget.brush.provider.PaletteBrushProvider;
import pic.blur.collage.widget.brush.provider.OverlayBrushProvider;
import pic.blur.collage.widget.brush.provider.BrushCatalog;
import pic.blur.collage.widget.brush.core.BrushRes;

public class Tem_BrushActivity extends FragmentActivityTemplate {
    private ImageView brush;
    private ImageView brush2;
    private ImageView brush3;
    private ImageView brush4;
    /**
     * Holds the five tab icons in the same index order as icons and iconSels: the four brush tabs,
     * then the eraser at index 4. It is built in setclick, so setbrushchoose cannot run before
     * setclick.
     */
    private ImageView[] brushs;
    private View btn_back;
    private View btn_go;
    private View btn_sure;
    private DissolveBrushView brushView;
    private ImageView eraser;
    private ImageView imgshow;
    private RecyclerView myrec2;
    private View recparent;
    private Bitmap srcBitmap;
    /**
     * Makes the delayed setup in onStart happen only on the first start, not each time the
     * activity comes back to the foreground.
     */
    private boolean isShareed = false;
    /**
     * True while the eraser tab is active. changeimg uses it to ignore repeated eraser taps, and
     * resetchangbt uses it to swap the eraser icon back to its unselected image once no strokes
     * remain.
     */
    private boolean isclear = false;
    private BrushAdapter_color adapter_color;
    private BrushAdapter_color adapter_color2;
    private BrushAdapter_color adapter_color3;
    private BrushAdapter_color adapter_color4;
    private BackImageProvider backGroundBrushManager;
    private ColorBrushProvider baseBrushManager;
    private BrushSizeAdjustBar sizeAdjustBar;
    /**
     * Static, so it outlives this activity. dosure sets it to the crop and clears it again when
     * the crop matches a blank bitmap.
     */
    public static Bitmap result;
    /**
     * Size of the source bitmap, later passed to applySize. Both stay 0 when there is no usable
     * bitmap.
     */
    private int width;
    private int height;



    /**
     * true redoes and false undoes. Both change the stroke and redo stacks, so the button states
     * are refreshed afterwards.
     */
    private void brushchange(boolean mode) {
        if (mode) {
            this.brushView.redo();
        } else {
            this.brushView.undo();
        }
        resetchangbt();
    }
    /**
     * Dims a button to alpha 0.2 and makes it unclickable when its stack is empty: back follows
     * the stroke list and go follows the redo stack. It runs at the end of init, after every
     * stroke ends and after each undo or redo.
     */
    private void resetchangbt() {
        if (this.brushView.isStrokesEmptyOrNull()) {
            this.btn_back.setAlpha(0.2f);
            this.btn_back.setClickable(false);
            if (this.isclear) {
                this.eraser.setImageResource(R.mipmap.ml_02);
            }
        } else {
            this.btn_back.setAlpha(1.0f);
            this.btn_back.setClickable(true);
        }
        if (this.brushView.isRedoEmpty()) {
            this.btn_go.setAlpha(0.2f);
            this.btn_go.setClickable(false);
            // Returning here keeps go disabled, because the lines below would enable it.
            return;
        }
        this.btn_go.setAlpha(1.0f);
        this.btn_go.setClickable(true);
    }

    /**
     * Every path clears TemplateCollageActivity.brushBitmap and finishes. Only a non-empty crop
     * calls setResult, with RESULT_OK, so the other paths return the default cancel result.
     */
    private void dosure() {
        // The minX and minY sent below as topx and topy are read from the view after this crop.
        Bitmap cropped = this.brushView.cropBrushArea(20);
        result = cropped;
        if (cropped == null || cropped.isRecycled()) {
            TemplateCollageActivity.brushBitmap = null;
            finish();
            return;
        }
        // a result identical to an empty bitmap means nothing was drawn
        boolean issame = false;
        // The blank bitmap is allocated only for this comparison. If that allocation runs out of
        // memory, issame stays false and the crop is returned as if something were drawn.
        try {
            issame = this.result.sameAs(Bitmap.createBitmap(this.result.getWidth(), this.result.getHeight(), this.result.getConfig()));
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (issame) {
            result = null;
            TemplateCollageActivity.brushBitmap = null;
            finish();
        } else {
            // The extras carry the crop's top-left corner in view coordinates and the whole view's
            // width and height as floats.
            Intent intent = new Intent();
            intent.putExtra("topx", this.brushView.minX);
            intent.putExtra("topy", this.brushView.minY);
            intent.putExtra("allx", (float) this.brushView.getWidth());
            intent.putExtra("ally", (float) this.brushView.getHeight());
            setResult(RESULT_OK, intent);
            TemplateCollageActivity.brushBitmap = null;
            finish();
        }
    }

    /**
     * Unselected and selected images for tabs 0 to 4, where index 4 is the eraser. Both arrays
     * must match brushs in length and order.
     */
    private int[] icons = {R.mipmap.ml_red, R.mipmap.ml_yellow, R.mipmap.ml_blue, R.mipmap.ml_drawe, R.mipmap.ml_02};
    private int[] iconSels = {R.mipmap.ml_red_sel, R.mipmap.ml_yellow_sel, R.mipmap.ml_blue_sel, R.mipmap.ml_drawe_sel, R.mipmap.ml_03};
    /**
     * The last tab index chosen. It starts at 0 to match the initial setbrushchoose(0) and becomes
     * 4 after erasing, so any brush tab is then accepted.
     */
    int oldselepos = 0;
    /**
     * position is ignored: choosing any brush item simply leaves eraser mode.
     */
    public void sendclickmsg(int position) {
        this.isclear = false;
    }
    /**
     * bool true means the eraser (position 4). The eraser is ignored when there are no strokes or
     * erasing is already on; otherwise it drops the active brush, hides the list and marks tab 4.
     * With bool false, tapping the tab that is already current does nothing.
     */
    private void changeimg(boolean bool, int postion) {

        if (bool) {
            if (this.brushView.isStrokesEmpty() || this.isclear) {
                return;
            }
            this.brushView.setSelectBrushRes(null);
            this.recparent.setVisibility(View.GONE);
            setbrushchoose(postion);
            this.isclear = !this.isclear;
        } else {
            if (oldselepos==postion)
                return;

            // Tab-to-list mapping: 0 uses adapter_color, 1 adapter_color4 (palette), 2
            // adapter_color3 (overlay) and 3 adapter_color2 (catalog).
            if (postion == 3) {
                this.myrec2.setAdapter(this.adapter_color2);
            } else if (postion == 2) {
                this.myrec2.setAdapter(this.adapter_color3);
            } else if (postion == 1) {
                this.myrec2.setAdapter(this.adapter_color4);
            } else {
                this.myrec2.setAdapter(this.adapter_color);
            }
            // Restores the brush that the newly shown adapter reports through getUseres, using the
            // same tab mapping as above.
            if (postion==3)
                this.brushView.setSelectBrushRes(adapter_color2.getUseres());
            else if(postion==0)
                this.brushView.setSelectBrushRes(adapter_color.getUseres());
            else if(postion==1)
                this.brushView.setSelectBrushRes(adapter_color4.getUseres());
            else
                this.brushView.setSelectBrushRes(adapter_color3.getUseres());
            this.recparent.setVisibility(View.VISIBLE);
            setbrushchoose(postion);
            this.isclear = false;
        }
        oldselepos=postion;
    }

    /**
     * The source arrives through a static field rather than the intent, and the size is taken only
     * from a bitmap that is present and not recycled.
     */
    private void getintent() {
        this.srcBitmap = TemplateCollageActivity.brushBitmap;
        if (this.srcBitmap != null && !this.srcBitmap.isRecycled()) {
            this.width = this.srcBitmap.getWidth();
            this.height = this.srcBitmap.getHeight();
        }

    }

    /**
     * Must run before initrec2 and setclick, which use brushView, eraser and the buttons found
     * here. The starting brush size is 10 dp.
     */
    private void init() {
        this.btn_go = findViewById(R.id.brush_editort_go);
        this.btn_back = findViewById(R.id.brush_editort_back);
        this.btn_sure = findViewById(R.id.ib_nine_cross_done);
        this.recparent = findViewById(R.id.rec_parent);
        this.brush = findViewById(R.id.iv_down_load);
        this.brush2 = findViewById(R.id.iv_download_hot);
        this.brush3 = findViewById(R.id.iv_edit);
        this.brush4 = findViewById(R.id.iv_mask);
        this.brushView = findViewById(R.id.screenshotView);
        View topview = findViewById(R.id.view_cut);
        TouchFeedback.setTouchAlphaFeedback(btn_go);
        TouchFeedback.setTouchAlphaFeedback(btn_back);
        // Touch feedback for the confirm button is shown on topview rather than on the button
        // itself.
        TouchFeedback.setTouchAlphaFeedbackTarget(btn_sure,topview);
        brushView.setBrushSize(ScreenUtils.dp2px(this,10.0F));
        this.brushView.setClickListener(new DissolveBrushView.StrokeListener() {
            @Override
            public void onStrokeStart() {
            }

            @Override
           public void onStrokeEnd() {
                Tem_BrushActivity.this.resetchangbt();
            }
        });
        this.sizeAdjustBar = findViewById(R.id.sab_mosaic);
        this.sizeAdjustBar.setListener(new BrushSizeAdjustBar.SizeChangeListener() {
            @Override
            public void onBrushSizeChanged(int size) {
                Tem_BrushActivity.this.brushView.setBrushSize(size);
            }
        });
        this.imgshow = findViewById(R.id.animationView);
        this.eraser = findViewById(R.id.begin_erasure);
        // Closing finishes without setResult and leaves TemplateCollageActivity.brushBitmap set,
        // unlike dosure.
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tem_BrushActivity.this.finish();
            }
        });
        resetchangbt();
    }

    /**
     * Builds one adapter per brush tab. Each click listener casts the item to BrushRes, so every
     * provider's items must be BrushRes. The first colour item starts as the active brush,
     * matching tab 0 and adapter_color.
     */
    private void initrec2() {
        this.myrec2 = findViewById(R.id.color_recycle);

        this.backGroundBrushManager = BackImageProvider.getInstance(this);
        ColorBrushProvider instance = ColorBrushProvider.getInstance(this);
        this.baseBrushManager = instance;
        this.adapter_color = new BrushAdapter_color(this, instance, backGroundBrushManager);
        this.adapter_color2 = new BrushAdapter_color(this, BrushCatalog.getInstance(this), true);
        this.adapter_color3 = new BrushAdapter_color(this,OverlayBrushProvider.getInstance(this));
        this.adapter_color4 = new BrushAdapter_color(this,PaletteBrushProvider.getInstance(this));

        this.adapter_color.setOnItemClickListener(new BrushAdapter_color.ItemClickListener() {
            @Override
            public void onItemClick(int position, BackgroundResource backgroundResource) {
                Tem_BrushActivity.this.brushView.setSelectBrushRes((BrushRes) backgroundResource);
                Tem_BrushActivity.this.sendclickmsg(position);
            }
        });
        this.adapter_color2.setOnItemClickListener(new BrushAdapter_color.ItemClickListener() {
            @Override
            public void onItemClick(int position, BackgroundResource backgroundResource) {

                Tem_BrushActivity.this.brushView.setSelectBrushRes((BrushRes) backgroundResource);
                Tem_BrushActivity.this.sendclickmsg(position);
            }
        });
        this.adapter_color3.setOnItemClickListener(new BrushAdapter_color.ItemClickListener() {
            @Override
            public void onItemClick(int position, BackgroundResource backgroundResource) {

                Tem_BrushActivity.this.brushView.setSelectBrushRes((BrushRes) backgroundResource);
                Tem_BrushActivity.this.sendclickmsg(position);
            }
        });
        this.adapter_color4.setOnItemClickListener(new BrushAdapter_color.ItemClickListener() {
            @Override
            public void onItemClick(int position, BackgroundResource backgroundResource) {
                Tem_BrushActivity.this.brushView.setSelectBrushRes((BrushRes) backgroundResource);
                Tem_BrushActivity.this.sendclickmsg(position);
            }
        });
        this.myrec2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.myrec2.setAdapter(this.adapter_color);
        this.brushView.setSelectBrushRes(this.baseBrushManager.getItem(0));
        this.myrec2.addItemDecoration(new RecItemDecoration());
    }

    /**
     * The chosen tab gets its selected icon and a bottom margin of 0. The others get a negative
     * bottom margin of 5 × FotoCollageApplication.dpsize; for example, a dpsize of 3.0 gives -15
     * px. The layout params are cast to RelativeLayout.LayoutParams, so the icons must sit in a
     * RelativeLayout.
     */
    private void setbrushchoose(int type) {
        int i = 0;
        while (true) {
            ImageView[] imageViewArr = this.brushs;
            if (i < imageViewArr.length) {
                if (i == type) {
                    imageViewArr[i].setImageResource(this.iconSels[i]);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.brushs[i].getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    this.brushs[i].setLayoutParams(layoutParams);
                } else {
                    imageViewArr[i].setImageResource(this.icons[i]);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.brushs[i].getLayoutParams();
                    layoutParams2.bottomMargin = (int) (-(FotoCollageApplication.dpsize * 5));
                    this.brushs[i].setLayoutParams(layoutParams2);

                }
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Binds undo, redo, confirm, the eraser and the four brush tabs. Tab indexes here must match
     * icons, iconSels and the mapping in changeimg.
     */
    private void setclick() {
        this.btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View view) {
                Tem_BrushActivity.this.brushchange(true);
            }
        });
        this.btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tem_BrushActivity.this.brushchange(false);
            }
        });

        this.btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tem_BrushActivity.this.dosure();
            }
        });
        this.eraser.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View view) {
                Tem_BrushActivity.this.changeimg(true, 4);
            }
        });
        this.brush.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View view) {
                Tem_BrushActivity.this.changeimg(false, 0);
            }
        });
        this.brush2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tem_BrushActivity.this.changeimg(false, 1);
            }
        });
        this.brush3.setOnClickListener(new View.OnClickListener() {
            @Override
           public void onClick(View view) {
                Tem_BrushActivity.this.changeimg(false, 2);
            }
        });
        this.brush4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tem_BrushActivity.this.changeimg(false, 3);
            }
        });
        // The order matches the tab indexes passed to changeimg, with the eraser last at 4.
        this.brushs = new ImageView[]{this.brush, this.brush2, this.brush3, this.brush4, this.eraser};
        setbrushchoose(0);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * The order matters: the source size is read first, then the views, then the adapters that
     * need brushView, then the clicks that need brushs' members.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_brush1);
        getintent();
        init();
        initrec2();
        setclick();
    }

    /**
     * Releases the brush view and the displayed image; the static result is left as it is.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.brushView != null) {
            this.brushView.release();
        }
        BitmapLoader.releaseImageView(this.imgshow);
        this.srcBitmap = null;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Asks for garbage collection and finalization each time the activity returns from being
     * stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        System.gc();
        System.runFinalization();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * isShareed is set straight away, even when srcBitmap is null or the delayed task has not yet
     * run, so the setup is never scheduled twice. The task sizes the brush view to the bitmap and
     * gives imgshow the same layout params, so the image lies under the canvas.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!this.isShareed) {
            if (this.srcBitmap != null) {
                showProcessDialog();
                this.brushView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Tem_BrushActivity.this.brushView.applySize(Tem_BrushActivity.this.width, Tem_BrushActivity.this.height);
                        Tem_BrushActivity.this.dismissProcessDialog();
                        Tem_BrushActivity.this.imgshow.setImageBitmap(Tem_BrushActivity.this.srcBitmap);
                        Tem_BrushActivity.this.imgshow.setLayoutParams(Tem_BrushActivity.this.brushView.getLayoutParams());
                    }
                }, 500);
            }
            this.isShareed = true;
        }
    }


}
