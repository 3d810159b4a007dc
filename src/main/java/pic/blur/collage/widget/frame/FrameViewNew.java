/*
 * Builds a frame picker panel from a two-page ViewPager of FramerRec pages, two tab buttons that
 * mirror the pager, a close button and an unlock card (adLayout) for locked frames. Both pages
 * report through one shared listener created in instantiateItem. Its onFrameSelected stores
 * currentItem, then shows and fills the card when the frame is locked and the ISBUY_AD preference
 * is false, hides it otherwise, and forwards to adListener. Clicks on the card forward either a
 * purchase key or an unlock request. setClickByAd must supply adListener before the user selects,
 * unlocks or closes, since the forwarding calls use it without a null check.
 */
package pic.blur.collage.widget.frame;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.debug.log.Logger;

import app.sticker.TouchFeedback;

import java.util.HashMap;
import java.util.Map;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.utils.PrefUtils;

public class FrameViewNew extends RelativeLayout {

    /**
     * Shared by all instances; once it holds any entry, getLabel reads only from it.
     */
    public static Map<String, String> labelOverrides = new HashMap<String, String>();
    private ImageView firstTabIcon;

    /**
     * Last item position reported through the shared onItemClicked; hideAd uses it as an index
     * into the two-slot recs array.
     */
    public int selectedPosition;

    private ImageView secondTabIcon;
    private TextView titleText;
    private TextView subtitleText;
    private TextView priceText;

    View adHint;
    View firstTabIndicator;
    View secondTabIndicator;
    View closeView;
    View firstTab;
    View secondTab;
    RelativeLayout adLayout;
    ViewPager viewPager;
    /**
     * Frame last passed to the shared onFrameSelected; the card click and hideAd both read it.
     */
    FrameLockManager currentItem;
    /**
     * Outer listener set by setClickByAd; it receives forwarded selections, item clicks, unlocks,
     * the card's purchase key and close.
     */
    private FramerAdapter.FrameSelectListener adListener;
    /**
     * Pages cached by pager position 0 or 1; each new FramePagerAdapter replaces this with an
     * empty array.
     */
    private FramerRec[] recs;
    FramerRec currentRec;
    /**
     * Passed to each FramerRec when it is built, so a later change does not reach pages already
     * cached in recs.
     */
    public int clickPos = -1;
    /**
     * Built on the first page creation and shared by both pages.
     */
    FramerAdapter.FrameSelectListener clickListener;
    FramePagerAdapter pagerAdapter;
    Context context;

    /**
     * A null or empty override map yields the item's default label; otherwise the map's value for
     * the item's key is returned, which is null when that key is absent.
     */
    private String getLabel(final FrameLockManager adViewItem) {
        if (FrameViewNew.labelOverrides == null || FrameViewNew.labelOverrides.size() == 0) {
            return adViewItem.getDefaultLabel();
        }
        return FrameViewNew.labelOverrides.get(adViewItem.getKey());
    }

    private void initViewPager() {
        this.viewPager = findViewById(R.id.gallery_input_frame);
        // Keeps the tabs in step with swipes, using the same states as the tab click handlers: the
        // current page's tab gets alpha 0.6 and its indicator hidden, and the other tab gets alpha
        // 1 and its indicator shown.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                if (position == 0) {
                    FrameViewNew.this.firstTabIcon.setAlpha(0.6f);
                    FrameViewNew.this.secondTabIcon.setAlpha(1.0f);
                    FrameViewNew.this.firstTabIndicator.setVisibility(View.GONE);
                    FrameViewNew.this.secondTabIndicator.setVisibility(View.VISIBLE);
                } else {
                    FrameViewNew.this.firstTabIcon.setAlpha(1.0f);
                    FrameViewNew.this.secondTabIcon.setAlpha(0.6f);
                    FrameViewNew.this.firstTabIndicator.setVisibility(View.VISIBLE);
                    FrameViewNew.this.secondTabIndicator.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
        // Creating the adapter allocates an empty recs array. Only the icon alphas are set here;
        // the indicators keep their layout state until a page change or a tab click.
        this.viewPager.setAdapter(pagerAdapter = new FramePagerAdapter());
        this.viewPager.setCurrentItem(0);
        this.firstTabIcon.setAlpha(0.6f);
        this.secondTabIcon.setAlpha(1.0f);
    }

    /**
     * The two-argument constructor has already set context and built the views.
     */
    public FrameViewNew(final Context context) {
        this(context, null);
        this.context = context;
    }

    public static ObjectAnimator createBounce(final View view) {
        return createBounceAnimator(view, 1.0f);
    }

    /**
     * Runs for 1000 ms. Both scales dip to 0.9 during the first fifth, hold at 1.1 from 30% to 90%
     * of the time and end at 1. Rotation swings between -3 and +3 times intensity degrees and ends
     * at 0, so createBounce swings by 3 degrees.
     */
    public static ObjectAnimator createBounceAnimator(final View view, final float intensity) {
        final PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.1f, 0.9f), Keyframe.ofFloat(0.2f, 0.9f), Keyframe.ofFloat(0.3f, 1.1f), Keyframe.ofFloat(0.4f, 1.1f), Keyframe.ofFloat(0.5f, 1.1f), Keyframe.ofFloat(0.6f, 1.1f), Keyframe.ofFloat(0.7f, 1.1f), Keyframe.ofFloat(0.8f, 1.1f), Keyframe.ofFloat(0.9f, 1.1f), Keyframe.ofFloat(1.0f, 1.0f));
        final PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0.0f, 1.0f), Keyframe.ofFloat(0.1f, 0.9f), Keyframe.ofFloat(0.2f, 0.9f), Keyframe.ofFloat(0.3f, 1.1f), Keyframe.ofFloat(0.4f, 1.1f), Keyframe.ofFloat(0.5f, 1.1f), Keyframe.ofFloat(0.6f, 1.1f), Keyframe.ofFloat(0.7f, 1.1f), Keyframe.ofFloat(0.8f, 1.1f), Keyframe.ofFloat(0.9f, 1.1f), Keyframe.ofFloat(1.0f, 1.0f));
        final Property<View, Float> rotation = View.ROTATION;
        final Keyframe[] array = new Keyframe[11];
        array[0] = Keyframe.ofFloat(0.0f, -3.0f * intensity);
        array[1] = Keyframe.ofFloat(0.1f, -3.0f * intensity);
        array[2] = Keyframe.ofFloat(0.2f, -3.0f * intensity);
        array[3] = Keyframe.ofFloat(0.3f, 3.0f * intensity);
        array[4] = Keyframe.ofFloat(0.4f, -3.0f * intensity);
        array[5] = Keyframe.ofFloat(0.5f, 3.0f * intensity);
        array[6] = Keyframe.ofFloat(0.6f, -3.0f * intensity);
        array[7] = Keyframe.ofFloat(0.7f, 3.0f * intensity);
        array[8] = Keyframe.ofFloat(0.8f, -3.0f * intensity);
        array[9] = Keyframe.ofFloat(0.9f, 3.0f * intensity);
        array[10] = Keyframe.ofFloat(1.0f, 0.0f);
        return ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder, PropertyValuesHolder.ofKeyframe(rotation, array)).setDuration(1000L);
    }

    /**
     * Detaches the pager from its adapter; the pages stay referenced by recs.
     */
    public void releaseAdapter() {
        if (this.viewPager != null) {
            this.viewPager.setAdapter(null);
        }
        this.pagerAdapter = null;
    }

    public void initViews() {
        // Inflates the panel into this view. Every later findViewById depends on this, so it must
        // run first.
        final RelativeLayout relativeLayout = (RelativeLayout) ((LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.frame_fragment_new, this, true).findViewById(R.id.relative_include_main);
        TouchFeedback.setTouchAlphaFeedback(this.closeView = this.findViewById(R.id.card_frame_close));
        closeView.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // While the unlock card is visible, close bounces the card instead of closing;
                // close is forwarded only when the card is hidden.
                if (FrameViewNew.this.adLayout.getVisibility() == View.VISIBLE) {
                    // A zero delay still queues the animation to run after the current message on
                    // this thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final ObjectAnimator bounceAnimator = FrameViewNew.createBounce(adLayout);
                            bounceAnimator.setDuration(1000L);
                            bounceAnimator.start();
                        }
                    }, 0L);
                } else {
                    adListener.close();
                }
            }
        });
        this.firstTab = findViewById(R.id.item_main_button);
        this.secondTab = findViewById(R.id.item_secondary_button);
        this.secondTabIcon = findViewById(R.id.frame_secondary_button_icon);
        this.firstTabIcon = findViewById(R.id.frame_main_button_icon);
        this.firstTabIndicator = findViewById(R.id.gallery_input_frame_resolutions_main_indicator);
        this.secondTabIndicator = findViewById(R.id.gallery_input_frame_resolutions_secondary_indicator);
        // Tab clicks switch the page and set the same icon and indicator states as onPageSelected.
        this.firstTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FrameViewNew.this.viewPager.setCurrentItem(0);
                FrameViewNew.this.firstTabIcon.setAlpha(0.6f);
                FrameViewNew.this.secondTabIcon.setAlpha(1.0f);
                FrameViewNew.this.firstTabIndicator.setVisibility(View.GONE);
                FrameViewNew.this.secondTabIndicator.setVisibility(View.VISIBLE);
            }
        });
        this.secondTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                FrameViewNew.this.viewPager.setCurrentItem(1);
                FrameViewNew.this.firstTabIcon.setAlpha(1.0f);
                FrameViewNew.this.secondTabIcon.setAlpha(0.6f);
                FrameViewNew.this.firstTabIndicator.setVisibility(View.VISIBLE);
                FrameViewNew.this.secondTabIndicator.setVisibility(View.GONE);
            }
        });
        this.adLayout = this.findViewById(R.id.framereward_include);
        (this.titleText = this.findViewById(R.id.frame_item_title)).setTypeface(FotoCollageApplication.TextFont);
        this.subtitleText = this.findViewById(R.id.frame_item_subtitle);
        this.adHint = this.findViewById(R.id.frame_ad_button_ad_hint);
        this.priceText = this.findViewById(R.id.frame_item_price);
        // Runs only after the tab icons and indicators are found, because the initial alphas and
        // the page listener use them.
        this.initViewPager();
        TouchFeedback.setAlternateTouchAnimation(this.adLayout, this.context);
        // Purchasable is checked first, so a purchasable locked item sends its key to
        // onPathChanged rather than an unlock request. currentItem must already be set by a frame
        // selection.
        this.adLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (currentItem.isPurchasable()) {
                    Logger.log("点击了：" + currentItem.getKey());
                    FrameViewNew.this.adListener.onPathChanged(currentItem.getKey());
                } else if (currentItem.isLocked()) {
                    Logger.log("点击了：" + currentItem.getName());
                    FrameViewNew.this.adListener.onFrameUnlocked(FrameViewNew.this.currentItem);
                }
            }
        });
    }

    /**
     * Same bounce as the close button, for outside callers; it is skipped when adLayout is null.
     */
    public void playBounce() {
        if (this.adLayout != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ObjectAnimator bounceAnimator = FrameViewNew.createBounce(adLayout);
                    bounceAnimator.setDuration(1000L);
                    bounceAnimator.start();
                }
            }, 0L);
        }
    }

    /**
     * Refreshes the page at selectedPosition. Then, only if the card is not already gone, it fades
     * the card out over 300 ms and reports currentItem as selected.
     */
    public void hideAd() {
        this.recs[this.selectedPosition].refresh();
        if (this.adLayout.getVisibility() != View.GONE) {
            final Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(300L);
            animation.setFillAfter(true);
            this.adLayout.startAnimation(animation);
            this.adLayout.setVisibility(View.GONE);
            this.adListener.onFrameSelected(this.currentItem);
        }
    }

    public void setClickByAd(final FramerAdapter.FrameSelectListener adListener) {
        this.adListener = adListener;
    }

    public void setClickPos(final int clickPos) {
        this.clickPos = clickPos;
    }

    public FrameViewNew(final Context context, final AttributeSet set) {
        super(context, set);
        this.context = context;
        this.initViews();
    }

    /**
     * Pages stay in recs: destroyItem removes a page from the pager but leaves it cached, so
     * instantiateItem adds the same view back instead of building a new FramerRec.
     */
    class FramePagerAdapter extends PagerAdapter {
        public FramePagerAdapter() {
            FrameViewNew.this.recs = new FramerRec[2];
        }

        public int getCount() {
            return 2;
        }

        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }

        public View instantiateItem(final ViewGroup viewGroup, final int position) {
            if (FrameViewNew.this.recs[position] != null) {
                viewGroup.addView(FrameViewNew.this.recs[position]);
                return FrameViewNew.this.recs[position];
            }
            // currentRec ends as the most recently built page.
            FrameViewNew.this.currentRec = new FramerRec(FrameViewNew.this.context, clickPos, position);
            if (FrameViewNew.this.clickListener == null) {
                FrameViewNew.this.clickListener = new FramerAdapter.FrameSelectListener() {
                    @Override
                    public void onPathChanged(final String s) {
                    }

                    @Override
                    public void onItemClicked(final int index, int itemPosition) {
                        // Records the position before forwarding, so a later hideAd refreshes that
                        // page.
                        FrameViewNew.this.selectedPosition = itemPosition;
                        FrameViewNew.this.adListener.onItemClicked(index, itemPosition);
                    }

                    @Override
                    public void onFrameSelected(final FrameLockManager adViewItem) {
                        // A null frame changes nothing and is not forwarded.
                        if (adViewItem != null) {
                            Logger.log("更新:" + adViewItem.isPurchasable());
                            FrameViewNew.this.currentItem = adViewItem;
                            // The card is shown for locked frames unless the ISBUY_AD preference
                            // is true. The fade-in runs only when the card was not already
                            // visible, but the card's text is refreshed on every selection.
                            if (adViewItem.isLocked() && !PrefUtils.getBoolean(FrameViewNew.this.context, PrefUtils.PrefKey.ISBUY_AD, false)) {
                                if (FrameViewNew.this.adLayout.getVisibility() != View.VISIBLE) {
                                    final Animation animation = new AlphaAnimation(0.0f, 1.0f);
                                    animation.setDuration(300L);
                                    animation.setFillAfter(true);
                                    FrameViewNew.this.adLayout.startAnimation(animation);
                                    FrameViewNew.this.adLayout.setVisibility(View.VISIBLE);
                                }
                                FrameViewNew.this.titleText.setText((CharSequence) adViewItem.getTitle());
                                // The subtitle is the frame count, a space, then the frame name
                                // string.
                                FrameViewNew.this.subtitleText.setText((CharSequence) (adViewItem.getFrameCount() + " " + FrameViewNew.this.getResources().getString(R.string.frame_name)));
                                // Purchasable frames show a price label and hide the ad hint;
                                // other locked frames show the unlock text with the hint.
                                if (adViewItem.isPurchasable()) {
                                    FrameViewNew.this.priceText.setText((CharSequence) FrameViewNew.this.getLabel(adViewItem));
                                    FrameViewNew.this.adHint.setVisibility(GONE);
                                } else {
                                    FrameViewNew.this.priceText.setText((CharSequence) FrameViewNew.this.getResources().getString(R.string.frame_item_button_unlock));
                                    FrameViewNew.this.adHint.setVisibility(View.VISIBLE);
                                }
                                FrameViewNew.this.adListener.onFrameSelected(adViewItem);
                            } else {
                                // Unlocked frames, or every frame when ISBUY_AD is true, hide the
                                // card with a 300 ms fade.
                                if (FrameViewNew.this.adLayout.getVisibility() != GONE) {
                                    final Animation animation2 = new AlphaAnimation(1.0f, 0.0f);
                                    animation2.setDuration(300L);
                                    animation2.setFillAfter(true);
                                    FrameViewNew.this.adLayout.startAnimation(animation2);
                                    FrameViewNew.this.adLayout.setVisibility(GONE);
                                }
                                FrameViewNew.this.adListener.onFrameSelected(adViewItem);
                            }
                        }
                    }

                    @Override
                    public void onFrameUnlocked(final FrameLockManager adViewItem) {
                        FrameViewNew.this.adListener.onFrameUnlocked(adViewItem);
                    }

                    @Override
                    public void close() {
                    }
                };
            }
            // Caches the new page in recs, then gives it the shared listener.
            viewGroup.addView(FrameViewNew.this.recs[position] = FrameViewNew.this.currentRec);
            FrameViewNew.this.currentRec.setClickpos(FrameViewNew.this.clickListener);
            return FrameViewNew.this.currentRec;
        }

        public void destroyItem(final ViewGroup viewGroup, final int position, final Object object) {
            viewGroup.removeView((View) object);
        }
    }
}
