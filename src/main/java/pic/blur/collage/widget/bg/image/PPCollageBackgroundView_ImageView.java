/*
 * Shows a bottom panel with a horizontal list of background images for one of five categories and
 * reports the picked item or a close tap to a listener. The constructor stores height, category
 * and count, then initViews inflates the layout, sizes the panel, pulls the items from the
 * matching shared adapter singleton and wires the list and close button. The listener must be set
 * through its setter for picks or closing to be reported; clicks before that only update the
 * selection.
 */
package pic.blur.collage.widget.bg.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import lib.pic.base.core.res.BackgroundItem;
import collage.lib.base.core.resource.adapter.BackgroundItemAdapter;
import pic.blur.collage.R;
import pic.blur.collage.lib.ui.HorizontalListView;
import pic.blur.collage.utils.ScreenUtils;

public class PPCollageBackgroundView_ImageView extends FrameLayout {

    private HorizontalListView imageListView;
    private BackgroundItemAdapter adapter;

    private OnBackgroundImageChooseListener listener;
    private Context context;
    /**
     * Requested panel height; initViews uses the larger of this and 110dp converted through
     * ScreenUtils.dp2px.
     */
    int height = 0;
    /**
     * Selects which of the five singletons supplies items; values outside 1 to 5 leave the list
     * with null items.
     */
    private int category = 1;
    private int imageCount = 0;

    public PPCollageBackgroundView_ImageView(Context context, AttributeSet attrs, int height, int category, int count) {
        super(context, attrs);
        this.context = context;
        this.height = height;
        this.category = category;
        this.imageCount = count;
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_bground_photo, this, true);

        // The panel is never lower than 110dp
        FrameLayout.LayoutParams paramsBase = (FrameLayout.LayoutParams) findViewById(R.id.layout_base_panel).getLayoutParams();
        int minHeight = ScreenUtils.dp2px(this.context, 110.0F);
        if (height > minHeight) {
            paramsBase.height = height;
        } else {
            paramsBase.height = minHeight;
        }

        imageListView = findViewById(R.id.view_bground_image_listview);
        BackgroundItem[] items = null;
        switch (category) {
            case 1: {
                items = Background1Adapter.getInstance(context, imageCount).getItems();
                break;
            }
            case 2: {
                items = Background2Adapter.getInstance(context, imageCount).getItems();
                break;
            }
            case 3: {
                items = Background3Adapter.getInstance(context, imageCount).getItems();
                break;
            }
            case 4: {
                items = Background4Adapter.getInstance(context, imageCount).getItems();
                break;
            }
            case 5: {
                items = Background5Adapter.getInstance(context, imageCount).getItems();
                break;
            }
        }
        // items may be null here when the category matches no case or the chosen singleton holds
        // no items.
        adapter = new BackgroundItemAdapter(context, items);
        adapter.setItemSize(110, 70, 70);
        adapter.setTextColor(getResources().getColor(R.color.bground_item_text_color));
        adapter.setItemPadding(ScreenUtils.dp2px(context, 5.0F));
        imageListView.setAdapter(adapter);
        // Starts with position -1, which matches no list index.
        adapter.setSelectedPosition(-1);
        imageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is null after releaseAdapter, so a click after closing skips the
                // selection update.
                if (adapter != null) adapter.setSelectedPosition(position);
                if (listener != null) {
                    // The singleton already exists from initViews, so getInstance returns it
                    // whatever imageCount is, and getItem returns null for a position outside the
                    // list.
                    if (category == 1) {
                        listener.onImageChosen(Background1Adapter.getInstance(PPCollageBackgroundView_ImageView.this.context, imageCount).getItem(position));
                    } else if (category == 2) {
                        listener.onImageChosen(Background2Adapter.getInstance(PPCollageBackgroundView_ImageView.this.context, imageCount).getItem(position));
                    } else if (category == 3) {
                        listener.onImageChosen(Background3Adapter.getInstance(PPCollageBackgroundView_ImageView.this.context, imageCount).getItem(position));
                    } else if (category == 4) {
                        listener.onImageChosen(Background4Adapter.getInstance(PPCollageBackgroundView_ImageView.this.context, imageCount).getItem(position));
                    } else if (category == 5) {
                        listener.onImageChosen(Background5Adapter.getInstance(PPCollageBackgroundView_ImageView.this.context, imageCount).getItem(position));
                    }
                }
            }
        });

        findViewById(R.id.bground_bnt_bottom_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Releasing first means onClose runs with the adapter already disposed and
                        // the field set to null.
                        releaseAdapter();
                        if (listener != null) {
                            listener.onClose();
                        }
                    }
                });
    }

    /**
     * Disposes the list adapter once; the null check makes repeated calls do nothing.
     */
    public void releaseAdapter() {
        if (null != this.adapter) {
            this.adapter.dispose();
            this.adapter = null;
        }
    }

    public void setOnCommonCollageBackgroundImageChooseListener(OnBackgroundImageChooseListener listener) {
        this.listener = listener;
    }

    /**
     * onImageChosen may receive null when the clicked position is out of range for the category's
     * list.
     */
    public interface OnBackgroundImageChooseListener {
        void onImageChosen(BackgroundItem item);

        void onClose();
    }
}
