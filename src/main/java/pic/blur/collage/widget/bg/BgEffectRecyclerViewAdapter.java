/*
 * Shows a list of BgColorItem backgrounds as tinted swatches and tracks one selected index, which
 * gets a selection mask. The selection changes from outside through setSelectedPos or from taps in
 * EffectViewHolder. A tap writes selectedPos directly, reports to the ItemClickListener and then
 * rebinds every row. bind casts each entry to BgColorItem, so the list must hold only that type.
 */
package pic.blur.collage.widget.bg;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import lib.pic.base.core.res.BackgroundResource;
import lib.pic.base.core.res.BgColorItem;

import java.util.List;

import pic.blur.collage.R;

public class BgEffectRecyclerViewAdapter extends RecyclerView.Adapter<BgEffectRecyclerViewAdapter.EffectViewHolder> {
    private List<BackgroundResource> mResList;
    private Context mContext;
    /**
     * Index of the highlighted row; it starts at 0, so the first item shows as selected before any
     * choice is made.
     */
    private int selectedPos = 0;
    private ItemClickListener mListener;
    /**
     * Only stored and returned by its accessors; bind does not read it.
     */
    private boolean isShowText = true;

    public interface ItemClickListener {
        /**
         * The tap handler below always passes false for isSelected.
         */
        void onItemClick(int position, BackgroundResource item, boolean isSelected);
    }

    public BgEffectRecyclerViewAdapter(Context context, List<BackgroundResource> resList) {
        mContext = context;
        mResList = resList;
    }

    @Override
    public int getItemCount() {
        return mResList.size();
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setOnRecyclerViewItemClikListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * An equal value returns early. Otherwise notifyDataSetChanged rebinds every row, because both
     * the old and the new selected row must update their mask.
     */
    public void setSelectedPos(int pos) {
        if (selectedPos == pos) {
            return;
        }
        selectedPos = pos;
        notifyDataSetChanged();
    }

    public boolean isShowText() {
        return isShowText;
    }

    public void setShowText(boolean showText) {
        this.isShowText = showText;
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position) {
        holder.bind(mResList, position);
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.item_effect_item, parent, false);
        return new EffectViewHolder(view);
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        ImageView colorView;
        ImageView selectedView;
        ImageView noneIcon;
        View       emptyMark;
        public EffectViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.bg_color_item);
            selectedView = itemView.findViewById(R.id.selected_mask);
            noneIcon = itemView.findViewById(R.id.none_img);
            emptyMark = itemView.findViewById(R.id.empty_item_mark);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while the adapter is updating;
                    // the bounds check filters that out.
                    int pos = getAdapterPosition();
                    if (pos >= 0 && pos < mResList.size()) {
                        // The selection is set before the listener runs, so a listener that calls
                        // getSelectedPos sees the tapped index; the rows are redrawn afterwards.
                        selectedPos = pos;
                        if (mListener != null) {
                            mListener.onItemClick(pos, mResList.get(pos), false);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }

        public void bind(List<BackgroundResource> list, int position) {
            BgColorItem item = (BgColorItem) list.get(position);
            // An item named "cms_none" hides the swatch, and it shows the none icon only when the
            // item has a non-empty icon file name.
            if (item.getName().equals("cms_none")) {
                String file = item.getIconFileName();
                if (file != null && !file.equals("")) {
                    noneIcon.setVisibility(View.VISIBLE);
                    noneIcon.setImageResource(R.drawable.none_blur_icon);
                }
                colorView.setVisibility(View.INVISIBLE);
            } else {
                noneIcon.setVisibility(View.GONE);
                colorView.setVisibility(View.VISIBLE);
                // Tints the swatch image with the item's color instead of setting a background
                // color.
                colorView.setColorFilter(item.getColor());
            }
            if (position == selectedPos) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.INVISIBLE);
            }

            // White items get an outline mark unless selected
            if (item.getColor() == Color.WHITE && position != selectedPos) {
                emptyMark.setVisibility(View.VISIBLE);
            } else {
                emptyMark.setVisibility(View.INVISIBLE);
            }
        }
    }
}
