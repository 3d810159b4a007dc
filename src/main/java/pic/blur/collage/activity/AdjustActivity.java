/*
 * Lets the user apply a preset GPU filter and a set of slider adjustments to the bitmap in
 * TemplateCollageActivity.cropbitmap, then hands the result back through BitmapCache. The
 * unfiltered source is stored in BitmapCache under cachename. Choosing a filter re-renders from
 * that copy into srcBitmap, and slider adjustments are rebuilt from srcBitmap on a background task
 * by chaining ColorMatrix steps and GPUImage sharpen and vignette filters. The eleven AdjustItem
 * entries in list are addressed by fixed index, and each carries a live value, a committed value
 * and a neutral value that decide whether it is applied. Slider bars are created on demand and
 * removed and nulled when hidden, and confirming writes restltbit back to the cache and returns
 * RESULT_OK.
 */
package pic.blur.collage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import lib.pic.base.core.bitmap.BitmapLoader;
import pic.blur.collage.utils.BitmapCache;
import lib.pic.base.core.res.BackgroundResource;
import app.sticker.TouchFeedback;
import common.debug.log.Logger;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.gpufilters.FilterChain;
import pic.blur.collage.gpufilters.filter.FilterApplier;
import pic.blur.collage.gpufilters.filter.icon.FilterIconItem;
import pic.blur.collage.gpufilters.filter.callback.BaseBitmapCallback;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.GpuFilterFactory;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.core.AdjustableFilter;
import pic.blur.collage.parent.FragmentActivityTemplate;
import pic.blur.collage.utils.ViewAnimHelper;
import pic.blur.collage.view.SeekBarView;
import pic.blur.collage.widget.FilterBarView;
import pic.blur.collage.widget.adjust.AdjustBarLayoutFor200;
import pic.blur.collage.widget.adjust.AdjustItem;
import pic.blur.collage.widget.adjust.Adjustview;
import pic.blur.collage.widget.adjust.MyadjustAdapter;

public class AdjustActivity extends FragmentActivityTemplate {
	/**
	 * Created with the activity on the main thread, so runnables posted here, such as the toast
	 * from the background task, run on the UI thread.
	 */
	private Handler handler = new Handler();

	private FilterIconItem gpuFilterRes;

	private ImageView img;
	private int imgwidth = -1;
	private int imgheight = -1;
	/**
	 * Latest rendered result; it stays null until a filter or adjustment has produced a bitmap,
	 * and dosure only saves and returns RESULT_OK when it is set.
	 */
	private Bitmap restltbit;

	private FilterBarView filterView;

	private View topbar;

	private String cachename;

	private RelativeLayout recparent;

	public static final int opadjust = 0x71;

	public RelativeLayout menuparent;

	private AdjustBarLayoutFor200 adjustBarLayout;

	// 底栏
	private RelativeLayout toorBar;

	// 调节
	private ImageView adjust, filter;

	private View btn_sure, btn_back, btn_surecolor;

	private ArrayList<AdjustItem> list;

	private int size;

	/**
	 * Base image for slider adjustments; a filter selection or intensity change replaces it, so
	 * adjustments always stack on top of the current filter output.
	 */
	private Bitmap srcBitmap;

	/**
	 * showtype starts at 0, which equals showtype_filter, so the filter tab is the initial state,
	 * matching adjustbar being created GONE.
	 */
	private int showtype = 0, showtype_adjust = 1, showtype_filter = 0;

	/**
	 * True while the slider bar is sliding out; enter and cancel clicks are ignored during that
	 * time so a bar being removed is not touched again.
	 */
	private boolean isAnimation = false;

	public static Typeface TextFont;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.adjust_main);

		// reinit must run first: it finds img and recparent and builds the filter and adjust bars
		// that later code relies on. If no source bitmap exists it calls finish(), but init still
		// runs afterwards.
		reinit();
		init();
	}

	// 重新初始化
	private void reinit() {

		cachename = TemplateCollageActivity.cachename;
		// Values from the cache key onward come from TemplateCollageActivity's static fields, so
		// that activity must have set them before this screen starts.
		size = 2000;
		getbitmapfromuri();
	}

	private void init() {
		adjust = findViewById(R.id.btn_adjust);
		filter = findViewById(R.id.btn_filter);
		btn_sure = findViewById(R.id.btn_sure);
		btn_back = findViewById(R.id.btn_back);
		menuparent = findViewById(R.id.menu_parent);
		toorBar = findViewById(R.id.bottem_bar);
		btn_surecolor = findViewById(R.id.btn_sure_color);
		topbar = findViewById(R.id.toptab);
		setClick();
	}

	private void setClick() {
		TouchFeedback.setTouchAlphaFeedback(btn_sure);
		TouchFeedback.setTouchAlphaFeedback(btn_back);
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dosure();
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		adjust.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setshowtype(showtype_adjust);
			}
		});
		filter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setshowtype(showtype_filter);
			}
		});
		btn_surecolor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hidecolor();
			}
		});
	}

	private int filterPos; // 用来判断重复点选
	private int filterProgress;

	protected class FilterBarSelectListener implements FilterBarView.FilterSelectListener {

		@Override
		public void onFilterSelected(BackgroundResource filterRes, String category, int filterPos, int filterSubpos) {
			// The bar's resources are cast to FilterIconItem, so it must only supply that type;
			// the item is kept for adjustAllFilter.
			FilterIconItem gpuFilterRes = (FilterIconItem) filterRes;
			AdjustActivity.this.gpuFilterRes = gpuFilterRes;
			int lastFilterPos = AdjustActivity.this.filterPos;
			AdjustActivity.this.filterPos = filterSubpos;
			// A new choice, or position 0, discards all slider adjustments by rebuilding the list
			// from scratch, because the filtered output becomes the new srcBitmap. Reselecting the
			// same nonzero position instead opens the intensity slider.
			if (filterSubpos == 0 || AdjustActivity.this.filterPos != lastFilterPos) {
				list = null;
				initadjustlist();
				adjustbar.setList(list);
				{
					// Intensity resets to full for each new filter, so the slider opened on a
					// later reselect starts at 100.
					AdjustActivity.this.filterProgress = 100;
					AdjustActivity.this.showProcessDialog();

					// The filter always starts from the cached unfiltered copy, not from
					// srcBitmap, so switching filters never stacks one on another.
					FilterApplier.applyFilter(getApplicationContext(), BitmapCache.get(cachename),
							gpuFilterRes.getFilterType(), new BaseBitmapCallback() {

						@Override
						public void onBitmapReady(Bitmap maskBitmap) {
							img.setImageBitmap(maskBitmap);
							srcBitmap = maskBitmap;
							dismissProcessDialog();
							restltbit = maskBitmap;
						}
					});
				}

			}
			else if (!filterRes.getName().contains("S")) {
				addAdjustLayout();
			}
		}
	}

	class ProcessImageTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... params) {

			// Runs off the main thread; a null or recycled result leaves the displayed image
			// unchanged in onPostExecute.
			Bitmap bit = buildAdjustedBitmap();
			if (bit != null && !bit.isRecycled()) {
				return bit;
			}

			System.gc();

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			dismissProcessDialog();
			if (result != null) {
				img.setImageBitmap(result);
				restltbit = result;
			}

		}

		public Bitmap buildAdjustedBitmap() {
			// list must hold all eleven entries, because indices up to 10 are read below without
			// bounds checks.
			if (list == null || list.size() == 0) {
				return null;
			}
			Bitmap bit = srcBitmap;
			if (bit == null || bit.isRecycled()) {
				if (handler != null) {
					// This runs in doInBackground, so the toast is posted to the main-thread
					// handler rather than shown directly.
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), getString(R.string.back_wrong), Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
				return null;
			}
			Bitmap output2 = null;
			try {
				output2 = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), Bitmap.Config.ARGB_8888);
			} catch (Exception e) {
				// If allocating at the current size throws, the output falls back to the size of
				// the bitmap first received in getbitmapfromuri.
				output2 = Bitmap.createBitmap(imgwidth, imgheight, Bitmap.Config.ARGB_8888);
				if (bit == null) {
					bit = srcBitmap;
				}
				e.printStackTrace();
			}

			// ColorMatrix.postConcat applies each added matrix after the ones already present. The
			// order is saturation, brightness, contrast, temperature, highlight, then the RGB
			// offsets, and changing it changes the output.
			ColorMatrix saturation = new ColorMatrix();
			{
				if (list.get(3).isSelected()) {
					ColorMatrix saturationMatrix_1 = getbaohe(list.get(3).getIconResource());
					saturation.postConcat(saturationMatrix_1);
				}

				if (list.get(0).isSelected()) {
					ColorMatrix saturationMatrix_1 = getliangdu(list.get(0).getIconResource());
					saturation.postConcat(saturationMatrix_1);
				}

				if (list.get(1).isSelected()) {
					ColorMatrix saturationMatrix_1 = getduibidu(list.get(1).getIconResource());
					saturation.postConcat(saturationMatrix_1);
				}

				if (list.get(2).isSelected()) {
					// Temperature is applied only when its live value differs from its neutral
					// value, so an item left selected at neutral costs nothing.
					if (list.get(2).getIconResource() != list.get(2).getNormalTextColor()) {
						ColorMatrix saturationMatrix_1 = getsewen(list.get(2).getIconResource(),
								getApplicationContext());
						saturation.postConcat(saturationMatrix_1);
					}

				}

				if (list.get(5).isSelected()) {
					ColorMatrix saturationMatrix_1 = getgaoliang(list.get(5).getIconResource());
					saturation.postConcat(saturationMatrix_1);
				}

				// Any of the three channel entries being selected applies all three offsets
				// together; unselected channels contribute whatever value they currently hold.
				if (list.get(8).isSelected() || list.get(9).isSelected() || list.get(10).isSelected()) {
					ColorMatrix saturationMatrix_1 = getColorlvjing(list);
					saturation.postConcat(saturationMatrix_1);
				}
			}

			Paint paint = new Paint();

			paint.setColorFilter(new ColorMatrixColorFilter(saturation));
			Canvas canvas = new Canvas(output2);
			canvas.drawBitmap(bit, 0, 0, paint);
			// When both sharpen and vignette are active they run as one FilterChain in a single
			// GPUImage pass; otherwise each active one gets its own pass over the previous output.
			if (list.get(6).isSelected() && list.get(7).isSelected()) {
				GPUImage mGPUImage = new GPUImage(getApplicationContext());
				FilterChain gpuFilter = new FilterChain();
				mGPUImage.setImage(output2);
				gpuFilter.addFilter(getruihua(list.get(6).getIconResource()));
				gpuFilter.addFilter(getyunying(list.get(7).getIconResource()));
				mGPUImage.setFilter(gpuFilter);
				output2 = mGPUImage.getBitmapWithFilterApplied();
			} else {
				if (list.get(6).isSelected()) {
					GPUImage mGPUImage = new GPUImage(getApplicationContext());
					mGPUImage.setImage(output2);
					mGPUImage.setFilter(getruihua(list.get(6).getIconResource()));
					output2 = mGPUImage.getBitmapWithFilterApplied();
				}

				if (list.get(7).isSelected()) {

					GPUImage mGPUImage = new GPUImage(getApplicationContext());
					mGPUImage.setImage(output2);
					mGPUImage.setFilter(getyunying(list.get(7).getIconResource()));
					output2 = mGPUImage.getBitmapWithFilterApplied();
				}
			}
			// The temperature tables are dropped after each build, so the next getsewen call
			// reloads them from resources.
			if (sewen_red != null) {
				sewen_red = null;
				sewen_blue = null;
				sewen_green = null;
			}
			if (output2 != bit) {
				if (bit != null) {
					bit.isRecycled();
				}
			}
			return output2;
		}
	}

	private void dosure() {
		if (restltbit != null) {
			showProcessDialog();
			// The result replaces the cached source under the same key, which is how the caller
			// gets the edited bitmap; the 500 ms delay keeps the progress dialog visible before
			// the activity closes.
			BitmapCache.put(cachename, restltbit);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dismissProcessDialog();
					setResult(RESULT_OK, new Intent());
					finish();
				}
			}, 500l);
		} else {
			// Nothing was rendered, so the activity closes without setting a result and the caller
			// sees RESULT_CANCELED.
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If the source bitmap was missing, initrec never ran and filterView is null; the release
		// call then throws, and the catch handles it.
		try {
			srcBitmap = null;
			restltbit = null;
			list = null;
			filterView.release();
			filterView = null;
			adjustBarLayout = null;
			adjustbar = null;
			BitmapLoader.releaseImageView(img);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Builds a 4x5 matrix that keeps each channel and adds the live values of entries 8, 9 and 10
	 * as red, green and blue offsets on the 0 to 255 scale; for example, a red value of 50 adds 50
	 * to every pixel's red.
	 */
	public static ColorMatrix getColorlvjing(ArrayList<AdjustItem> list2) {

		float[] mymatrix = new float[] { 1, 0, 0, 0, list2.get(8).getIconResource() // red的色彩偏移
				, 0, 1, 0, 0, list2.get(9).getIconResource() // green的色彩偏移
				, 0, 0, 1, 0, list2.get(10).getIconResource() // blue的色彩偏移
				, 0, 0, 0, 1, 0 };
		ColorMatrix cm = new ColorMatrix(mymatrix);
		return cm;
	}

	/**
	 * Created once per activity and handed to the filter bar in initrec; it must be initialised
	 * before initrec runs, which field initialisers ensure.
	 */
	private FilterBarView.FilterSelectListener mListener = new FilterBarSelectListener();

	/**
	 * Opens the filter intensity slider. A new bar is built only when none exists, so while a bar
	 * is open, calls do nothing.
	 */
	private void addAdjustLayout() {
		if (topbar.getVisibility() == View.VISIBLE) {
			ViewAnimHelper.hideInvisible(topbar, handler);
		}

		if (adjustBarLayout == null) {
			adjustBarLayout = new AdjustBarLayoutFor200(getApplicationContext());
			adjustBarLayout.setVisibility(View.INVISIBLE);
			menuparent.addView(adjustBarLayout);
			// The bar is added invisible and revealed 10 ms later so it has been laid out and
			// getHeight returns its real height as the slide-in start offset.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (adjustBarLayout != null) {
						adjustBarLayout.setVisibility(View.VISIBLE);
						adjustBarLayout.clearAnimation();
						TranslateAnimation trans = new TranslateAnimation(0, 0, adjustBarLayout.getHeight(), 0);
						trans.setDuration(300);
						adjustBarLayout.startAnimation(trans);
					}
				}
			}, 10);

			adjustBarLayout.setValueText(filterProgress);
			adjustBarLayout.setProgress(filterProgress);

			adjustBarLayout.setCentertv(getResources().getString(R.string.filter));

			// Dragging only updates the number shown; the filter is re-rendered once, when the
			// touch ends.
			adjustBarLayout.setAdjust_seek_bar(new SeekBarView.SeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(int progress) {
					adjustAllFilter(filterProgress);
				}

				@Override
				public void onProgressChanged(int progress) {
					filterProgress = progress;
					adjustBarLayout.setValueText(filterProgress);
				}
			});
			// Enter and cancel both just close the bar, so the last rendered intensity stays
			// applied either way.
			adjustBarLayout.setBtn_adjust_cancel(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hidefor200();
				}
			});
			adjustBarLayout.setBtn_adjust_enter(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hidefor200();
				}
			});

		}
	}

	// 下栏
	private Adjustview adjustbar;

	private View choosecolor;

	/**
	 * Index order is fixed and read by position elsewhere: 0 brightness, 1 contrast, 2
	 * temperature, 3 saturation, 4 colour control, 5 highlight, 6 sharpen, 7 vignette, 8 to 10
	 * red, green and blue. When a list already exists, it is kept and the image is re-rendered
	 * instead.
	 */
	private List<AdjustItem> initadjustlist() {
		if (list == null) {

			list = new ArrayList<AdjustItem>();
			list.add(new AdjustItem(false, R.drawable.s_brightness, getString(R.string.bright), 200, 0, -1,
					R.drawable.s_brightof));
			list.add(new AdjustItem(false, R.drawable.r_contrast, getString(R.string.contrast), 200, 0, -1,
					R.drawable.r_contrastof));

			// 色温
			list.add(new AdjustItem(false, R.drawable.r_temperature, getString(R.string.color), 200, 0, -1,
					R.drawable.r_temperatureof));

			// 饱和
			list.add(new AdjustItem(false, R.drawable.sat_icon, getString(R.string.saturation), 200, 0, -1,
					R.drawable.sat_icon_of));
			list.add(new AdjustItem(false, R.drawable.r_colorctroll_icon, getString(R.string.color_control), 100, 0,
					-1, R.drawable.r_colorctroll_icon_of));

			list.add(new AdjustItem(false, R.drawable.s_highlight, getString(R.string.highlight), 200, 0, -1,
					R.drawable.s_highlightof));

			list.add(new AdjustItem(false, R.drawable.s_focal_length1, getString(R.string.sharpen), 100, 0, -1,
					R.drawable.s_focal_length_of1));

			list.add(new AdjustItem(false, R.drawable.s_fix_icon, getString(R.string.vignette), 100, 0, -1,
					R.drawable.s_fix_icon_of));

			// 颜色控制
			list.add(new AdjustItem(false, R.drawable.r_colorctroll_red_icon, getString(R.string.color_control), 100,
					0, -1, R.drawable.r_colorctroll_red_icon_of));
			list.add(new AdjustItem(false, R.drawable.r_colorctroll_green_icon, getString(R.string.color_control),
					100, 0, -1, R.drawable.r_colorctroll_green_icon_of));
			list.add(new AdjustItem(false, R.drawable.r_colorctroll_blue_icon, getString(R.string.color_control), 100,
					0, -1, R.drawable.r_colorctroll_blue_icon_of));

		} else {
			setFilter();
		}
		return list;
	}

	/**
	 * The three colour chooser buttons open the slider for entries 8, 9 and 10 respectively.
	 */
	private Adjustview.ChooseColorListener colorlistener = new Adjustview.ChooseColorListener() {

		@Override
		public void onSecondImageClick() {
			AdjustClick(9, list.get(9));

		}

		@Override
		public void onThirdImageClick() {
			AdjustClick(10, list.get(10));

		}

		@Override
		public void onFirstImageClick() {
			AdjustClick(8, list.get(8));

		}
	};

	private void initrec() {
		// The filter bar receives the current source bitmap and stays in recparent alongside the
		// adjust bar, which starts hidden.
		filterView = new FilterBarView(getApplicationContext(), srcBitmap);
		filterView.setmListener(mListener);
		filterView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		recparent.addView(filterView);
		initadjustlist();
		adjustbar = new Adjustview(getApplicationContext());
		adjustbar.setListWithClickListener(new AdjustItemListener(), list);
		adjustbar.setChoosecolor(colorlistener);
		adjustbar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		adjustbar.setVisibility(View.GONE);
		// The colour chooser view belongs to adjustbar, so it exists only after initrec has run.
		choosecolor = adjustbar.getChoosecolorview();
		recparent.addView(adjustbar);

	}

	private class AdjustItemListener implements MyadjustAdapter.AdjustItemClickListener {

		@Override
		public void onItemClick(int position, AdjustItem item) {
			AdjustClick(position, item);
		}

	}

	/**
	 * Position 4 only reveals the colour chooser; every other position opens a value slider for
	 * that item, and only when no slider bar is already showing.
	 */
	public void AdjustClick(final int position, final AdjustItem item) {
		if (topbar.getVisibility() == View.VISIBLE) {
			ViewAnimHelper.hideInvisible(topbar, handler);
		}

		switch (position) {
		case 4:
			// 颜色控制：显示底栏和选色栏
			ViewAnimHelper.show(toorBar, handler);
			ViewAnimHelper.show(choosecolor, handler);
			break;
		default:
			if (adjustBarLayout == null) {
				adjustBarLayout = new AdjustBarLayoutFor200(getApplicationContext());
				adjustBarLayout.setVisibility(View.INVISIBLE);
				menuparent.addView(adjustBarLayout);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (adjustBarLayout != null) {
							adjustBarLayout.setVisibility(View.VISIBLE);
							adjustBarLayout.clearAnimation();
							TranslateAnimation trans = new TranslateAnimation(0, 0, adjustBarLayout.getHeight(), 0);
							trans.setDuration(300);
							adjustBarLayout.startAnimation(trans);
						}
					}
				}, 10);
				// Items whose getId() is 200 get the right-hand dot and a dead zone around zero in
				// onProgressChanged below.
				if (item.getId() == 200) {
					adjustBarLayout.setRightdian(true);
				} else {
					adjustBarLayout.setRightdian(false);
				}
				// A live value of -1 marks an item never moved, so the slider starts at the
				// neutral value while the label shows 0.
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
					public void onStopTrackingTouch(int progress) {
						setFilter();
					}

					@Override
					public void onProgressChanged(int progress) {

						if (item.getId() == 200) {
							// For id-200 items, any value strictly between -3 and 3 snaps to 0;
							// for example, a drag to 2 shows 0 and stores 0, which is treated as
							// neutral if the neutral value is 0.
							if (-3 < progress && progress < 3) {
								adjustBarLayout.setProgress(0);
								adjustBarLayout.setValueText(0);
								progress = 0;
							} else {
								adjustBarLayout.setValueText(progress);
							}
						} else {
							adjustBarLayout.setValueText(progress);
						}
						// Moving away from neutral marks the item active at once, and a channel
						// entry 8 to 10 also marks the colour control entry 4; the live value is
						// stored but rendering waits for touch release.
						if (progress != item.getNormalTextColor()) {
							item.setSelected(true);
							if (position == 8 || position == 9 || position == 10) {
								list.get(4).setSelected(true);
							}
						} else {
							item.setSelected(false);
						}
						item.setIconResource(progress);
					}
				});
				adjustBarLayout.setBtn_adjust_enter(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isAnimation) {
							return;
						}
						if (position == 8 || position == 9 || position == 10) {

							adjustbar.updateImages();
						}
						// Enter commits the live value as the item's confirmed value, then
						// selection is recomputed from it; entry 4 is cleared only when none of
						// the three channels remains active.
						item.setSelectedTextColor(item.getIconResource());
						if (item.getIconResource() == item.getNormalTextColor()) {
							item.setSelected(false);
							if (!list.get(8).isSelected() && !list.get(10).isSelected() && !list.get(9).isSelected()) {
								list.get(4).setSelected(false);
							}
							try {
								adjustbar.refreshAdapter();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if (item.getIconResource() != -1) {
							item.setSelected(true);

							if (position == 8 || position == 9 || position == 10) {
								list.get(4).setSelected(true);
							}

							try {
								adjustbar.refreshAdapter();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						hidefor200();
					}
				});
				adjustBarLayout.setBtn_adjust_cancel(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isAnimation) {
							return;
						}
						if (position == 8 || position == 9 || position == 10) {

							adjustbar.updateImages();
						}
						// Cancel rebuilds selection from the last confirmed value, not the live
						// one, so a slider move that was never committed is undone.
						if (item.getSelectedTextColor() == item.getNormalTextColor()) {
							list.get(position).setSelected(false);
							if (!list.get(8).isSelected() && !list.get(10).isSelected() && !list.get(9).isSelected()) {
								list.get(4).setSelected(false);
							}
							try {
								adjustbar.refreshAdapter();
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else if (item.getSelectedTextColor() != -1) {
							list.get(position).setSelected(true);
							if (position == 8 || position == 9 || position == 10) {
								list.get(4).setSelected(true);
							}
							try {
								adjustbar.refreshAdapter();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// If the preview showed an uncommitted value, the live value is restored
						// and the image re-rendered; otherwise only the value is reset and no
						// render is needed.
						if (item.getIconResource() != item.getSelectedTextColor()) {

							list.get(position).setIconResource(item.getSelectedTextColor());
							// 重新加载

							setFilter();
						} else {
							list.get(position).setIconResource(item.getSelectedTextColor());
						}
						hidefor200();
					}
				});
			}
			break;
		}

	}

	/**
	 * The back key is consumed. It closes the open slider bar first, then the color chooser, and only
	 * then the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		if (adjustBarLayout != null && adjustBarLayout.getVisibility() == View.VISIBLE) {
			hidefor200();
		} else if (choosecolor != null && choosecolor.getVisibility() == View.VISIBLE) {
			hidecolor();
		} else {
			finish();
		}
		return true;
	}

	/**
	 * Shared black vignette colour and centred vignette point, passed to every filter that
	 * getyunying builds.
	 */
	public static float[] mycolors = { 0.0F, 0.0F, 0f };
	public static PointF pointF = new PointF(0.5f, 0.5f);

	/*
	 * 7 暗角
	 */
	public static GPUImageFilter getyunying(int v) {
		Float k = 0.68f;
		// Start radius falls linearly with the value: 0 gives 0.68, 100 gives 0.68 - 0.45 = 0.23,
		// which widens the darkened edge towards the fixed end of 0.8.
		k -= (float) (v) / 1000 * 4.5f;
		Logger.log(v);
		GPUImageVignetteFilter changeFilter;
		changeFilter = new GPUImageVignetteFilter();
		changeFilter.setVignetteCenter(pointF);
		{
			changeFilter.setVignetteColor(mycolors);
			changeFilter.setVignetteStart(k);
			changeFilter.setVignetteEnd(0.8f);
		}
		return changeFilter;

	}

	/*
	 * 6 锐化
	 */
	public static GPUImageFilter getruihua(int v) {
		Logger.log(v);
		// Sharpness is value / 200, so 100 gives 0.5 and a negative value gives a negative
		// strength.
		return new GPUImageSharpenFilter(Float.valueOf(v) / 200);
	}

	public static int[] sewen_red;
	public static int[] sewen_green;
	public static int[] sewen_blue;

	public static ColorMatrix getsewen(int value, Context cxt) {
		// Integer arithmetic maps the value onto a table index: 0 gives 100, 100 gives -60 + 100 =
		// 40, -100 gives 160. The resource arrays must cover every index that the slider range can
		// produce.
		int v = (-value) * 6 / 10 + 100;
		// Tables are loaded lazily into shared static arrays and cleared after each build in
		// buildAdjustedBitmap.
		if (sewen_red == null) {
			sewen_red = cxt.getResources().getIntArray(R.array.sewen_red);
			sewen_green = cxt.getResources().getIntArray(R.array.sewen_green);
			sewen_blue = cxt.getResources().getIntArray(R.array.sewen_blue);
		}

		int red = sewen_red[v];
		int green = sewen_green[v];
		int blue = sewen_blue[v];

		ColorMatrix k = new ColorMatrix();
		// Each channel is scaled by its table entry divided by 255, with no offset, so an entry of
		// 255 leaves that channel unchanged.
		float[] mymatrix = new float[] { (float) red / 255, 0, 0, 0, 0, 0, (float) green / 255, 0, 0, 0, 0, 0,
				(float) blue / 255, 0, 0, 0, 0, 0, 1, 0 };
		k.set(mymatrix);

		return k;

	}

	/*
	 * 5 高光
	 */
	public static ColorMatrix getgaoliang(int value) {
		float v = 1f;
		if (value != 0) {
			// Scales all three channels by 1 + value * 0.002 with no offset, for example 1.2 at
			// 100 and 0.8 at -100.
			v += value * 0.002f;
		}
		ColorMatrix k = new ColorMatrix();
		float[] mymatrix = new float[] { v, 0, 0, 0, 0, 0, v, 0, 0, 0, 0, 0, v, 0, 0, 0, 0, 0, 1, 0 };
		k = new ColorMatrix(mymatrix);

		return k;
	}

	/*
	 * 3 饱合度
	 */
	public static ColorMatrix getbaohe(int value) {
		float v = 1f;
		if (value != 0) {
			// Saturation factor 1 + value * 0.006: 100 gives 1.6, -100 gives 0.4, and a value
			// below about -166 would go negative.
			v += value * 0.006f;
		}
		ColorMatrix saturationMatrix = new ColorMatrix();
		saturationMatrix.setSaturation(v);
		return saturationMatrix;
	}

	/*
	 * 1 对比度
	 */
	public static ColorMatrix getduibidu(int value) {
		float v = 1f;
		if (value != 0) {
			// Uses the same diagonal scaling form as the highlight matrix with a factor of 0.003
			// per step, for example 1.3 at 100.
			v += value * 0.003f;
		}
		ColorMatrix k = new ColorMatrix();
		k.set(new float[] { v, 0, 0, 0, 0, 0, v, 0, 0, 0, 0, 0, v, 0, 0, 0, 0, 0, 1, 0 });
		return k;
	}

	/*
	 * 0 亮度
	 */
	public static ColorMatrix getliangdu(int value) {
		// Adds value * 0.4 to every colour channel, for example +40 at 100 and -40 at -100, on the
		// 0 to 255 scale.
		float talue = value * 0.4f;
		ColorMatrix k = new ColorMatrix();
		k.set(new float[] { 1, 0, 0, 0, talue, 0, 1, 0, 0, talue, 0, 0, 1, 0, talue, 0, 0, 0, 1, 0 });
		return k;

	}

	public static float range(int percentage, float start, float end) {
		// Maps a 0 to 100 percentage linearly onto start to end; with 0 and 1, 50 gives 0.5 and
		// 100 gives 1.0.
		return (end - start) * percentage / 100.0f + start;
	}

	/**
	 * Needs gpuFilterRes to be set, which happens only after a filter selection, and the factory
	 * must return a FilterChain for the cast to hold.
	 */
	private void adjustAllFilter(int value) {
		showProcessDialog();
		List<AdjustableFilter> adjustFilters;
		FilterChain group = new FilterChain();

		// A fresh chain is created for each intensity change, so intensity is never applied on top
		// of an earlier intensity.
		adjustFilters = ((FilterChain) GpuFilterFactory.createFilter(this, gpuFilterRes.getFilterType()))
				.getAdjustableFilters();
		for (AdjustableFilter filter : adjustFilters) {
			filter.setIntensity(range(value, 0f, 1f));
			group.addFilter(filter);
		}
		// Like a filter selection, this renders from the cached unfiltered copy and replaces
		// srcBitmap, so earlier slider adjustments are not carried into the new image.
		FilterApplier.applyGroup(BitmapCache.get(cachename), group, new BaseBitmapCallback() {

			@Override
			public void onBitmapReady(Bitmap maskBitmap) {
				img.setImageBitmap(maskBitmap);
				srcBitmap = maskBitmap;
				restltbit = maskBitmap;
				dismissProcessDialog();
			}
		});
	}

	private void setFilter() {
		if (list == null) {
			return;
		}
		// The dialog opened here is closed in ProcessImageTask.onPostExecute.
		showProcessDialog();
		new ProcessImageTask().execute(new Void[0]);

	}

	private void setshowtype(int cur) {
		Logger.log(cur);
		// Choosing the tab already shown does nothing; otherwise tab icons swap and the adjust bar
		// is hidden or shown.
		if (cur != showtype) {
			if (cur == showtype_filter) {
				com.bumptech.glide.Glide.with(getApplicationContext()).load(R.drawable.fil_adj_2).into(filter);
				com.bumptech.glide.Glide.with(getApplicationContext()).load(R.drawable.fil_1).into(adjust);
				ViewAnimHelper.hide(adjustbar, handler);
			} else {
				adjustbar.setVisibility(View.VISIBLE);
				com.bumptech.glide.Glide.with(getApplicationContext()).load(R.drawable.fil_adj_1).into(filter);
				com.bumptech.glide.Glide.with(getApplicationContext()).load(R.drawable.fil_2).into(adjust);
				ViewAnimHelper.show(adjustbar, handler);

			}
			showtype = cur;
		}
	}

	/**
	 * Slides the open bar down by its own height over 300 ms, then removes it and nulls the field
	 * so the next slider request builds a new bar. The top bar is brought back if it was hidden.
	 */
	public void hidefor200() {
		if (topbar.getVisibility() != View.VISIBLE) {
			ViewAnimHelper.showAlt(topbar, handler);
		}
		if (adjustBarLayout != null) {
			try {
				TranslateAnimation trans = new TranslateAnimation(0, 0, 0, adjustBarLayout.getHeight());
				trans.setDuration(300);
				trans.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						isAnimation = true;
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						isAnimation = false;
						adjustBarLayout.setVisibility(View.GONE);
						menuparent.removeView(adjustBarLayout);

						adjustBarLayout = null;

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				adjustBarLayout.startAnimation(trans);

			} catch (Exception e) {
				e.printStackTrace();
				isAnimation = false;
				if (adjustBarLayout != null) {
					adjustBarLayout.setVisibility(View.GONE);
					menuparent.removeView(adjustBarLayout);
					adjustBarLayout = null;
				}
			}
		}
	}

	public void hidecolor() {
		ViewAnimHelper.hide(toorBar, handler);
		ViewAnimHelper.hide(choosecolor, handler);
		if (topbar.getVisibility() != View.VISIBLE) {
			ViewAnimHelper.showAlt(topbar, handler);
		}
	}

	private void getbitmapfromuri() {
		img = findViewById(R.id.resultimg);
		recparent = findViewById(R.id.rectagenerl);
		// Shared static bitmap handed over by TemplateCollageActivity; a missing or recycled one
		// ends the screen with a toast.
		Bitmap temp = TemplateCollageActivity.cropbitmap;
		if (temp == null || temp.isRecycled()) {
			Toast.makeText(AdjustActivity.this, getString(R.string.back_wrong), Toast.LENGTH_SHORT).show();
			finish();
		} else {
			srcBitmap = temp;
			// The first size seen is kept as the fallback allocation size used in
			// buildAdjustedBitmap.
			if (imgwidth == -1) {
				imgwidth = temp.getWidth();
				imgheight = srcBitmap.getHeight();
			}

			img.setImageBitmap(srcBitmap);
			initrec();
		}
		// Stores the untouched source under cachename; filter and intensity rendering always read
		// this copy back. It runs even when temp is null.
		BitmapCache.put(cachename, temp);

	}

}
