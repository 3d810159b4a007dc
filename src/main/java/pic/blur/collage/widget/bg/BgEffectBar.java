/*
 * Builds a bottom bar with a horizontal list of color effect items, a preview image chosen by
 * mode, a close button and a ratio seek bar, and passes every user action to a single
 * BgEffectBarListener. The constructor stores the mode before inflating because initViews reads it
 * to pick the preview asset. Item taps go first to BgEffectRecyclerViewAdapter, which updates its
 * own selection, and then reach the listener as a BgColorItem. The host steers the bar back
 * through selectPosition and selectAndScroll, which use the list and adapter built here.
 */
package pic.blur.collage.widget.bg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.res.BackgroundResource;
import lib.pic.base.core.res.BgColorItem;

import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.widget.bg.color.ColorItemList;

public class BgEffectBar extends FrameLayout {
    /**
     * Only the three CollageBackgroundBar TYPE_ values load a preview image; any other value
     * leaves the preview as the layout defines it.
     */
    private int mode = 0;
    private Context context;
    /**
     * The adapter receives this same list instance, so the bounds check in selectAndScroll matches
     * the rows the adapter shows.
     */
    private List<BackgroundResource> effectList;
    private RecyclerView recyclerView;
    private BgEffectRecyclerViewAdapter adapter;
    private ImageView previewImage;
    private SeekBar seekBar;


    public BgEffectBar(Context context, int mode) {
        super(context);
        // Assigned before initViews because initViews branches on it.
        this.mode = mode;
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.item_bg_effects, this, true);
       ColorItemList list = new ColorItemList(context);
       effectList = list.getItems();
       adapter = new BgEffectRecyclerViewAdapter(context, effectList);
       recyclerView = findViewById(R.id.center_recyclerview);
       recyclerView.setAdapter(adapter);
       recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
       // The adapter has already set its selection before this runs, so this code only relays the
       // event; the cast assumes ColorItemList yields only BgColorItem entries.
       adapter.setOnRecyclerViewItemClikListener(new BgEffectRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, BackgroundResource item, boolean isSelected) {
                if (clickListener != null) {
                    clickListener.onEffectSelected((BgColorItem) item, position);
                }
            }
        });
        View closeBtn = findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onCloseClicked();
                }
            }
        });

        previewImage = findViewById(R.id.preview_image);
        // Each of the three modes loads a different asset into the preview; the chain has no
        // default branch.
        if (mode == CollageBackgroundBar.TYPE_BLUR) {
            Resources res = context.getResources();
            Bitmap bitmap = BitmapLoader.loadAsset(res, "square/square_editor_blur_select.png");
            previewImage.setImageBitmap(bitmap);
        } else if (mode == CollageBackgroundBar.TYPE_SHAPE) {
            Resources res = context.getResources();
            Bitmap bitmap = BitmapLoader.loadAsset(res, "square/square_editor_mosaic_select.png");
            previewImage.setImageBitmap(bitmap);
        } else if (mode ==  CollageBackgroundBar.TYPE_COLOR) {
            Resources res = context.getResources();
            Bitmap bitmap = BitmapLoader.loadAsset(res, "square/square_editor_tile_select.png");
            previewImage.setImageBitmap(bitmap);
        }
        seekBar = findViewById(R.id.ratio_seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so programmatic setProgress calls, including the one in
                // selectAndScroll, also reach onSeekBarProgressChanged.
                if (clickListener != null) {
                    clickListener.onSeekBarProgressChanged(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (clickListener != null) {
                    clickListener.onStopTracking(seekBar);
                }
            }
        });
    }

    /**
     * No range check here; the adapter ignores a position equal to its current one.
     */
    public void selectPosition(int position) {
        if (adapter != null) {
            adapter.setSelectedPos(position);
        }
    }

    /**
     * The progress is always applied, but the selection and scroll happen only for 0 <= position <
     * list size; for example, -1 keeps the current selection. Setting the progress also fires the
     * change listener.
     */
    public void selectAndScroll(int progress, int position) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
        if (adapter != null) {
            if (position >= 0 && position < effectList.size()) {
                adapter.setSelectedPos(position);
                recyclerView.smoothScrollToPosition(position);
            }
        }
    }

    /**
     * Null until setBgEffectClickListner is called; each callback checks for null, so events
     * before then are dropped.
     */
    private BgEffectBarListener clickListener;
    public void setBgEffectClickListner(BgEffectBarListener listener) {
        this.clickListener = listener;
    }

    public interface BgEffectBarListener {
        void onEffectSelected(BgColorItem item, int position);
        void onCloseClicked();

        void onSeekBarProgressChanged(SeekBar seekBar);
        void onStopTracking(SeekBar seekBar);
    }
}
