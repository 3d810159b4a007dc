/*
 * Shows a photo-editing panel with two sub-panels: a preset filter bar and an adjustment list with
 * a pop-up slider. loadImage crops the picture, stores the original in BitmapCache under
 * cacheName, and then builds the FilterBarView and the Adjustview. Picking a preset renders it
 * from that cached original, and reselecting it opens a strength slider that re-renders through
 * applyAdjust. Adjustment sliders store their value in their AdjustItem and re-render through
 * FilterApplyTask. All rendering reports back through the FilterCallback, so setDialog must be
 * called before the user can interact, and release should come last.
 */
package pic.blur.collage.view.AdjustFilterView;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lib.pic.base.core.bitmap.BitmapCropListener;
import lib.pic.base.core.bitmap.BitmapCropper;
import pic.blur.collage.R;
import pic.blur.collage.utils.BitmapCache;
import lib.pic.base.core.res.BackgroundResource;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.activity.AdjustActivity;
import pic.blur.collage.activity.TemplateCollageActivity;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.gpufilters.filter.callback.BaseBitmapCallback;
import pic.blur.collage.gpufilters.filter.icon.FilterIconItem;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.GpuFilterFactory;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.core.AdjustableFilter;
import pic.blur.collage.gpufilters.FilterChain;
import pic.blur.collage.gpufilters.filter.FilterApplier;
import pic.blur.collage.utils.ViewAnimHelper;
import pic.blur.collage.view.SeekBarView;
import pic.blur.collage.widget.FilterBarView;
import pic.blur.collage.widget.adjust.AdjustBarLayoutFor200;
import pic.blur.collage.widget.adjust.Adjustview;
import pic.blur.collage.widget.adjust.AdjustItem;
import pic.blur.collage.widget.adjust.MyadjustAdapter;

/**
 * Only one slider bar exists at a time: adjustBarLayout is created on demand, and any request made
 * while it is non-null is ignored until hideAdjustBar's animation removes it.
 */
public class AdjustFilterView extends RelativeLayout {
    /**
     * Values for currentShowType. setshowtype hides adjustView for modeAdjust and shows it for
     * modeFilter.
     */
    private final int modeFilter = 1;
    private final int modeAdjust = 0;
    private Context context;
    private Handler handler;
    private View btnApply;
    private FilterBarView filterBarView;
    private View btnDismiss;
    private View chooseColorView;
    private FilterIconItem currentFilter;
    private FilterPreset currentGpuFilter;
    /**
     * Set while the bar's slide-out runs, so the enter and cancel buttons ignore taps until the
     * bar is removed.
     */
    private boolean animating = false;
    private RelativeLayout adjustBarContainer, filterContainer;
    private FilterCallback dialog;
    /**
     * Starts at modeAdjust, so the first tap on ivModeAdjust changes nothing until modeFilter has
     * been shown.
     */
    private int currentShowType = modeAdjust;
    private AdjustBarLayoutFor200 adjustBarLayout;
    /**
     * Strength of the current preset on the slider. It is reset to 100 whenever a new preset is
     * rendered, and applyAdjust passes it to the dialog.
     */
    private int progress;
    private Bitmap lastBitmap;
    private Bitmap currentBitmap;
    private Adjustview adjustView;
    private ArrayList<AdjustItem> adjustItems;
    private ImageView ivModeAdjust, ivModeFilter;
    private View panelMain;
    /**
     * Holds the currentDownloadState of the last selected filter, and is compared on the next
     * selection to decide between re-rendering and opening the strength bar.
     */
    private int filterType;
    /**
     * Key under which loadImage stores the cropped original. applyAdjust and the preset renderer
     * both read from this key, so every render starts from the unfiltered image.
     */
    private String cacheName;
    /**
     * The context parameter goes only to the superclass. initViews takes the field value from the
     * application, and the handler is stored before initViews so the listeners can use it.
     */
    public AdjustFilterView(Context context, Handler handler) {
        super(context);
        this.handler = handler;
        initViews();
    }

    /**
     * Builds and slides in the strength bar for the current preset. Dragging only updates progress
     * and its label, and the image is re-rendered once when the finger lifts; both buttons just
     * dismiss the bar.
     */
    private void createAdjustBar() {
        if (adjustBarLayout == null) {
            adjustBarLayout = new AdjustBarLayoutFor200(context);
            adjustBarLayout.setVisibility(View.INVISIBLE);
            adjustBarContainer.addView(adjustBarLayout);
            // The bar is added INVISIBLE, and the slide starts 10 ms later so that getHeight()
            // returns the measured height instead of 0. The bar then moves from its own height
            // below up to its place over 300 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adjustBarLayout != null) {
                        adjustBarLayout.setVisibility(View.VISIBLE);
                        adjustBarLayout.clearAnimation();
                        TranslateAnimation ta = new TranslateAnimation(
                                Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                                0, Animation.ABSOLUTE,
                                adjustBarLayout.getHeight(), Animation.ABSOLUTE,
                                0);
                        ta.setDuration(300);
                        adjustBarLayout.startAnimation(ta);
                    }
                }
            }, 10);

            adjustBarLayout.setValueText(progress);
            adjustBarLayout.setProgress(progress);
            adjustBarLayout.setCentertv(getResources().getString(R.string.filter));
            adjustBarLayout.setAdjust_seek_bar(new SeekBarView.SeekBarChangeListener() {
                @Override
                public void onProgressChanged(int newProgress) {
                    // No rendering happens here, so dragging stays cheap; applyAdjust runs only
                    // from onStopTrackingTouch.
                    progress = newProgress;
                    adjustBarLayout.setValueText(newProgress);
                }
                @Override
                public void onStopTrackingTouch(int newProgress) {
                    applyAdjust(progress);
                }
            });
            adjustBarLayout.setBtn_adjust_cancel(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAdjustBar();
                }
            });
            adjustBarLayout.setBtn_adjust_enter(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideAdjustBar();
                }
            });
        }
    }

    /**
     * Re-renders the selected preset at a given strength. It asks the factory for the preset's
     * chain, copies each adjustable filter into a new chain after setting its intensity from
     * progress with bounds 0.0 and 1.0, and applies that chain to the cached original so that
     * strengths never stack.
     */
    private void applyAdjust(final int progress) {
        dialog.show();
        FilterChain adjustChain = new FilterChain();
        // The factory result is cast to FilterChain, so the preset of currentFilter must be built
        // as a chain.
        FilterChain presetChain = (FilterChain) GpuFilterFactory.createFilter(context, currentFilter.getFilterType());
        List<AdjustableFilter> filters = presetChain.getAdjustableFilters();
        AdjustableFilter curveFilter;
        for (int i = 0; i < filters.size(); i++) {
            curveFilter = filters.get(i);
            curveFilter.setIntensity(AdjustActivity.range(progress, 0.0f, 1.0f));
            adjustChain.addFilter(curveFilter);
        }
        // Uses the bitmap stored under cacheName in loadImage. The same key feeds applyFilter.
        FilterApplier.applyGroup(BitmapCache.get(cacheName), adjustChain, new BaseBitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // The dialog receives the strength used and the current adjustItems, and
                // currentBitmap becomes the base that later adjustment renders in FilterApplyTask
                // start from.
                dialog.onResultReady(bitmap, currentFilter.getFilterType(), progress, adjustItems);
                currentBitmap = bitmap;
                lastBitmap =
                        bitmap;
                dialog.onFinished();
            }
        });
    }
    /**
     * Inflates the panel layout into this view and wires the mode icons, the apply button and the
     * dismiss button. Every button reports to dialog, so setDialog must have been called before
     * any tap.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().
                getSystemService(Context.
                        LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pcb_adjustfilterview, this, true);
        context = FotoCollageApplication.context;
        ivModeAdjust = findViewById(R.id.iv_mode_adjust);
        ivModeFilter = findViewById(R.id.iv_mode_filter);
        btnDismiss = findViewById(R.id.btn_dismiss);
        panelMain = findViewById(R.id.panel_main);
        adjustBarContainer = findViewById(R.id.adjust_bar_container);
        btnApply = findViewById(R.id.btn_apply);
        filterContainer = findViewById(R.id.filter_container);
        // Read once here, so TemplateCollageActivity.cachename must be set before this view is
        // constructed.
        cacheName = TemplateCollageActivity.cachename;

        btnApply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour panel is hidden first, so it does not stay on screen after the dialog
                // closes.
                hideMenus();
                dialog.close();
            }
        });

        ivModeAdjust.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setshowtype(modeAdjust);
            }
        });

        ivModeFilter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setshowtype(modeFilter);
            }
        });

        btnDismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
            }
        });
    }
    /**
     * Builds the eleven adjustment entries only when the list is null. Their order matters:
     * showAdjustItem treats index 4 as the colour entry and indexes 8 to 10 as its three
     * sub-entries. If a list already exists, it instead re-renders with the existing values and
     * returns that list.
     */
    private List<AdjustItem> getAdjustItems() {
        if (adjustItems == null) {
            adjustItems = new ArrayList<AdjustItem>();

            adjustItems.add(new AdjustItem(false, R.drawable.pcb_btn_brightness_pressed,
                    context.getString(R.string.bright), 200, 0,
                    -1, R.drawable.pcb_btn_brightness));

            adjustItems.add(new AdjustItem(false, R.drawable.pcb_btn_contrast_pressed,
                    context.getString(R.string.contrast), 200, 0,
                    -1, R.drawable.pcb_btn_contrast));

            adjustItems.add(new AdjustItem(false, R.drawable.pcb_btn_warmth_pressed,
                    context.getString(R.string.warmth), 200, 0,
                    -1, R.drawable.pcb_btn_warmth));

            adjustItems.add(new AdjustItem(false,
                    R.drawable.pcb_btn_saturation_pressed,
                    context.getString(R.string.saturation),
                    200, 0,
                    -1,
                    R.drawable.pcb_btn_saturation));

            // Index 4: tapping it opens the colour panel instead of a slider, and its selected
            // flag mirrors indexes 8 to 10.
            adjustItems.add(new AdjustItem(false,
                    R.drawable.pcb_btn_adjust_color_selected,
                    context.getString(R.string.color),
                    100, 0,
                    -1,
                    R.drawable.pcb_btn_adjust_color));

            adjustItems.add(new AdjustItem(false,
                    R.drawable.pcb_btn_highlights_pressed,
                    context.getString(R.string.highlight),
                    200, 0,
                    -1,
                    R.drawable.pcb_btn_highlights));

            adjustItems.add(new AdjustItem(false,
                    R.drawable.pcb_btn_sharpen_pressed,
                    context.getString(R.string.sharpen),
                    100, 0,
                    -1,
                    R.drawable.pcb_btn_sharpen));

            adjustItems.add(new AdjustItem(false,
                    R.drawable.pcb_btn_vignette_pressed,
                    context.getString(R.string.vignette),
                    100, 0,
                    -1,
                    R.drawable.pcb_btn_vignette));

            // Indexes 8, 9 and 10 use the red, green and blue drawables and are reached through
            // the first, second and third images of the colour chooser.
            adjustItems.add(new AdjustItem(false,
                    R.drawable.pcb_adjust_red,
                    context.getString(R.string.color),
                    100, 0,
                    -1,
                    R.drawable.pcb_adjust_redchange));

            adjustItems.add(new AdjustItem(false,
                    R.drawable.pcb_adjust_green,
                    context.getString(R.string.color),
                    100, 0,
                    -1,
                    R.drawable.pcb_adjust_greenchange));

            adjustItems.add(new AdjustItem(false,
                    R.drawable.pcb_adjust_blue,
                    context.getString(R.string.color),
                    100, 0,
                    -1,
                    R.drawable.pcb_adjust_bluechange));
        } else {
            // Reached when a caller asks for items that already exist, so the current adjustment
            // values are rendered again.
            applyFilterAsync();
        }
        return adjustItems;
    }

    /**
     * Does nothing until a list of adjustment items exists. Otherwise it shows the progress dialog
     * and hands the preset, every item value, currentBitmap and the preset strength to a
     * FilterApplyTask, which reports through dialog.
     */
    private void applyFilterAsync() {
        if (adjustItems != null) {
            dialog.show();
            new FilterApplyTask(currentGpuFilter, adjustItems, context, handler, currentBitmap, dialog, progress).execute();
        }
    }

    /**
     * Only acts when the mode changes, swaps the two icon images, and animates adjustView in or
     * out. adjustView is created in loadImage's crop callback, so this must not run before the
     * image has loaded.
     */
    private void setshowtype(int type) {
        if (type != currentShowType) {
            if (type == modeAdjust) {
                ivModeAdjust.setImageResource(R.drawable.pcb_img_filter_sel);
                ivModeFilter.setImageResource(R.drawable.pcb_edit_adjust);
                ViewAnimHelper.hide(adjustView, handler);
            } else {
                ivModeAdjust.setImageResource(R.drawable.pcb_img_filter);
                ivModeFilter.setImageResource(R.drawable.pcb_edit_adjust_sel);
                adjustView.setVisibility(VISIBLE);
                ViewAnimHelper.show(adjustView, handler);
            }
            currentShowType = type;
        }
    }

    /**
     * Drops dialog and handler and releases the filter bar; call it last, because later taps and
     * renders call methods on dialog.
     */
    public void release() {
        this.dialog = null;
        this.handler = null;
        if (filterBarView != null) {
            filterBarView.release();
        }
        filterBarView = null;
    }

    /**
     * Receives preset taps from the filter bar and either renders a newly chosen preset or opens
     * the strength slider for the current one.
     */
    protected class FilterChangeListener implements FilterBarView.FilterSelectListener {
        @Override
        public void onFilterSelected(BackgroundResource item, String folderName, int position, int currentDownloadState) {
            FilterIconItem rasItem = (FilterIconItem) item;
            currentFilter = rasItem;
            int prevType = AdjustFilterView.this.filterType;
            AdjustFilterView.this.filterType = currentDownloadState;
            // The image is re-rendered when the new state is 0 or differs from the previous one.
            // For example, states 2 then 2 take the else branch, while 0 then 0 renders both
            // times.
            if (currentDownloadState == 0 || AdjustFilterView.this.filterType != prevType) {
                // Setting the list to null first makes getAdjustItems build fresh defaults instead
                // of re-rendering, so a new preset discards earlier adjustments.
                adjustItems = null;
                getAdjustItems();
                adjustView.setList(adjustItems);
                progress = 100;
                currentGpuFilter = rasItem.getFilterType();
                dialog.show();
                dialog.onFilterChanged((rasItem.getFilterType()));
                // Rendered from the cached original at full strength 100, which matches the
                // progress value set above.
                FilterApplier.applyFilter(context, BitmapCache.get(cacheName), rasItem.getFilterType(), new BaseBitmapCallback() {
                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        dialog.onResultReady(bitmap, currentFilter.getFilterType(), 100, adjustItems);
                        currentBitmap = bitmap;
                        dialog.onFinished();
                        lastBitmap = bitmap;
                    }
                });
            } else {
                // selecting the same filter again opens its strength bar
                if (!item.getName().contains("S")) {
                    // The strength bar is skipped for items whose name contains an uppercase S.
                    createAdjustBar();
                }
            }
        }
    }

    /**
     * Forwards taps on an adjustment entry to showAdjustItem with its list index.
     */
    private class AdjustItemClickListener implements MyadjustAdapter.AdjustItemClickListener {
        @Override
        public void onItemClick(final int position, final AdjustItem item) {
           showAdjustItem(position, item);
        }
    }
    /**
     * Hides the colour panel that showAdjustItem opens for index 4.
     */
    public void hideMenus() {
        ViewAnimHelper.hide(panelMain, handler);
        ViewAnimHelper.hide(chooseColorView, handler);
    }
    /**
     * Slides the bar down by its own height over 300 ms, then removes it and clears the field so
     * that a new bar can be created.
     */
    public void hideAdjustBar() {
        if (adjustBarLayout != null) {
            try {
                TranslateAnimation ta = new TranslateAnimation(
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                        adjustBarLayout.getHeight());
                ta.setDuration(300);
                ta.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                        // Removal waits for the animation's end; clearing adjustBarLayout here is
                        // what lets createAdjustBar and showAdjustItem build a new bar.
                        adjustBarLayout.setVisibility(View.GONE);
                        adjustBarContainer.removeView(adjustBarLayout);
                        adjustBarLayout = null;
                    }
                });
                adjustBarLayout.startAnimation(ta);
            } catch (Exception e) {
                // If the animation cannot start, the bar is removed at once, so the view is never
                // left unable to open a new bar.
                e.printStackTrace();
                animating = false;
                if (adjustBarLayout != null) {
                    adjustBarLayout.setVisibility(View.GONE);
                    adjustBarContainer.removeView(adjustBarLayout);
                    adjustBarLayout = null;
                }
            }
        }
    }

    /**
     * Keeps the given adjustment items, or builds defaults when null, then crops the image at Uri
     * to outsize. The filter bar and adjust panel are created only in the crop callback, so they
     * do not exist until cropping finishes.
     */
    public void loadImage(Uri mImageUri, final FilterPreset filterPreset, int outsize, ArrayList<AdjustItem> mAdjustItems) {
        this.adjustItems = mAdjustItems;
        if (mAdjustItems == null) {
            getAdjustItems();
        }
        currentGpuFilter = filterPreset;
        final BitmapCropper mBitmapCropper = new BitmapCropper();
        mBitmapCropper.init(context,mImageUri, outsize);
        mBitmapCropper.setOnBitmapCropListener(new BitmapCropListener() {
            @Override
            public void onBitmapCropped(Bitmap b) {
                // A missing or recycled crop leaves the view without its filter bar and adjust
                // panel.
                if (b == null || b.isRecycled()) return;
                currentBitmap = b;
                // The untouched crop is stored here, and both preset renderers read it back under
                // this key.
                BitmapCache.put(cacheName, b);
                filterBarView = new FilterBarView(context, currentBitmap);
                filterBarView.setmListener(new FilterChangeListener());
                filterBarView.selectFilter(filterPreset);
                filterBarView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                filterContainer.addView(filterBarView);
                // An existing adjustView keeps its list and listener. Only a new one is given the
                // current items.
                if (adjustView == null) {
                    adjustView = new Adjustview(context);
                    adjustView.setListWithClickListener(new AdjustItemClickListener(), adjustItems);
                }
                // The three chooser images map to the red, green and blue entries at indexes 8, 9
                // and 10, so the list must hold at least eleven items.
                adjustView.setChoosecolor(new Adjustview.ChooseColorListener() {
                    @Override
                    public void onFirstImageClick() {
                        showAdjustItem(8, adjustItems.get(8));
                    }
                    @Override
                    public void onThirdImageClick() {
                        showAdjustItem(10, adjustItems.get(10));
                    }
                    @Override
                    public void onSecondImageClick() {
                        showAdjustItem(9, adjustItems.get(9));
                    }
                });
                adjustView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                // Hidden at first, matching the initial modeAdjust state, so the filter bar shows
                // until the mode is switched.
                adjustView.setVisibility(View.GONE);
                // Taken here for hideMenus and showAdjustItem to animate; it stays null until this
                // callback has run.
                chooseColorView = adjustView.getChoosecolorview();
                filterContainer.addView(adjustView);
            }
        });
        mBitmapCropper.crop();
    }
    /**
     * Opens a slider for one adjustment entry, or the colour panel for index 4. The live slider
     * value goes into getIconResource(), enter copies it into getSelectedTextColor() as the
     * committed value, and cancel restores it from there. getNormalTextColor() is the neutral
     * value that decides the selected flag.
     */
    public void showAdjustItem(final int position, final AdjustItem item) {
        if (position == 4) {
            ViewAnimHelper.show(panelMain, handler);
            ViewAnimHelper.show(chooseColorView, handler);
            return;
        }
        // While a bar is showing or still animating out, taps on other entries are ignored.
        if (adjustBarLayout == null) {
            adjustBarLayout = new AdjustBarLayoutFor200(context);
            adjustBarLayout.setVisibility(View.INVISIBLE);
            adjustBarContainer.addView(adjustBarLayout);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adjustBarLayout != null) {
                        adjustBarLayout.setVisibility(View.VISIBLE);
                        adjustBarLayout.clearAnimation();
                        TranslateAnimation ta = new TranslateAnimation(
                                Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                                0, Animation.ABSOLUTE,
                                adjustBarLayout.getHeight(), Animation.ABSOLUTE,
                                0);
                        ta.setDuration(300);
                        adjustBarLayout.startAnimation(ta);
                    }
                }
            }, 10);
            if (item.getId() == 200) {
                adjustBarLayout.setRightdian(true);
            } else {
                adjustBarLayout.setRightdian(false);
            }
            // A value of -1 counts as untouched: the slider starts at getNormalTextColor() and the
            // label shows 0.
            if (item.getIconResource() == -1) {
                adjustBarLayout.setProgress(item.getNormalTextColor());
                adjustBarLayout.setValueText(0);
            } else {
                if (item.getId() == 200) {
                    adjustBarLayout.setValueText(item.getIconResource());
                    adjustBarLayout.setProgress(item.getIconResource());
                } else {
                    adjustBarLayout.setValueText(item.getIconResource());
                    adjustBarLayout.setProgress(item.getIconResource());
                }
            }
            adjustBarLayout.setCentertv(item.getName());
            adjustBarLayout.setAdjust_seek_bar(new SeekBarView.SeekBarChangeListener() {
                @Override
                public void onProgressChanged(int progress) {
                    if (item.getId() == 200) {
                        // snap to zero near the middle of a two-sided slider
                        if ((-3 < progress) && (progress < 3)) {
                            progress = 0;
                            adjustBarLayout.setProgress(0);
                        }
                        adjustBarLayout.setValueText(progress);
                    } else {
                        adjustBarLayout.setValueText(progress);
                    }
                    // An entry is marked selected whenever it differs from its neutral value, and
                    // moving any of the red, green or blue entries also marks the colour entry at
                    // index 4.
                    if (progress != item.getNormalTextColor()) {
                        item.setSelected(true);
                        if (position == 8 || position == 9 || position == 10) {
                            adjustItems.get(4).setSelected(true);
                        }
                    } else {
                        item.setSelected(false);
                    }
                    // Only the item is updated while dragging; the render waits for
                    // onStopTrackingTouch.
                    item.setIconResource(progress);
                }
                @Override
                public void onStopTrackingTouch(int progress) {
                    applyFilterAsync();
                }
            });
            // Commits the live value. An entry back at its neutral value is deselected, and the
            // colour entry at index 4 is cleared only when none of indexes 8 to 10 stays selected.
            adjustBarLayout.setBtn_adjust_enter(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!animating) {
                        if (position == 8 || position == 9 || position == 10) {
                            adjustView.updateImages();
                        }
                        item.setSelectedTextColor(item
                                .getIconResource());
                        if (item.getIconResource() == item
                                .getNormalTextColor()) {
                            item.setSelected(false);
                            // Index 4 stays selected while any one colour sub-entry is still
                            // changed.
                            if (!adjustItems.get(8).isSelected() &&
                                    !adjustItems.get(10).isSelected() && !adjustItems.get(9).isSelected()) {
                                adjustItems.get(4).setSelected(false);
                            }
                            try {
                                adjustView.refreshAdapter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (item.getIconResource() != -1) {
                            item.setSelected(true);
                            if (position == 8 || position == 9 || position == 10) {
                                adjustItems.get(4).setSelected(true);
                            }
                            try {
                                adjustView.refreshAdapter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        hideAdjustBar();
                    }
                }
            });
            // Restores the last committed value. The selected flags follow that committed value
            // instead of the dragged one, and the image is re-rendered only when the dragged value
            // differs from it.
            adjustBarLayout.setBtn_adjust_cancel(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!animating) {
                        if (position == 8 || position == 9 || position == 10) {
                            adjustView.updateImages();
                        }
                        if (item.getSelectedTextColor() == item.getNormalTextColor()) {
                            adjustItems.get(position).setSelected(false);
                            if (!adjustItems.get(8).isSelected() &&
                                    !adjustItems.get(10).isSelected()
                                    && !adjustItems.get(9).isSelected()) {
                                adjustItems.get(4).setSelected(false);
                            }
                            try {
                                adjustView.refreshAdapter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (item.getSelectedTextColor() != -1) {
                            adjustItems.get(position).setSelected(true);
                            if (position == 8 || position == 9 || position == 10) {
                                adjustItems.get(4).setSelected(true);
                            }
                            try {
                                adjustView.refreshAdapter();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // If the drag changed the value, the render started by onStopTrackingTouch
                        // showed it, so restoring the value needs a fresh render to return the
                        // preview to the committed state.
                        if (item.getIconResource() != item.getSelectedTextColor()) {
                            adjustItems.get(position)
                                    .setIconResource(
                                            item.getSelectedTextColor());
                            applyFilterAsync();
                        } else {
                            adjustItems.get(position)
                                    .setIconResource(
                                            item.getSelectedTextColor());
                        }
                        hideAdjustBar();
                    }
                }
            });
        }
    }

    /**
     * Must be set before loadImage or any tap, because rendering and the buttons call show,
     * onResultReady, onFinished and close on this callback.
     */
    public void setDialog(FilterCallback dialog) {
        this.dialog = dialog;
    }
}
