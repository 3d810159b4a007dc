/*
 * Lists the crop ratios as text labels, drawing the selected one in one color and the rest in
 * another. It reads the non-shape list from CropItemManager and labels the first row with the
 * original-size string. A click moves the highlight through selected, then passes the label view
 * and position to an OnItemClickListener.
 */
package pic.blur.collage.widget.crop;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;

public class CropItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<CropItem> itemManager;
    /**
     * Defaults to 0, so the first row starts highlighted.
     */
    private int selectedPos;
    private OnItemClickListener listener;

    public CropItemAdapter(Context context) {
        this.mContext = context;
        itemManager = CropItemManager.getInstance(context).getItems(false);
    }

    @Override
    public int getItemCount() {
        return itemManager.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CropItem item = itemManager.get(position);
        // Row 0's label is resolved from the resource on each bind instead of being taken from the
        // item.
        if (position == 0) {
            viewHolder.crop.setText(R.string.resize_original);
        } else viewHolder.crop.setText(item.getShowText());

        viewHolder.crop.setTypeface(FotoCollageApplication.TextFont);
        if (selectedPos == position)
            viewHolder.crop.setTextColor(Color.parseColor("#FF5A5B"));
        else
            viewHolder.crop.setTextColor(Color.parseColor("#999999"));

        // The item rides on the label's tag, so an OnItemClickListener can read the CropItem from
        // the view it receives.
        viewHolder.crop.setTag(item);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The highlight is updated before the listener runs; position is the one captured
                // at bind time.
                selected(position);
                if (listener != null) {
                    listener.onItemClick(viewHolder.crop, position);
                }
            }
        });
    }

    /**
     * Public so callers can move the highlight themselves; it notifies both rows even when the
     * position is unchanged.
     */
    public void selected(int position) {
        int op = selectedPos;
        selectedPos = position;
        notifyItemChanged(op);
        notifyItemChanged(selectedPos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(((LayoutInflater) mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.pcb_layout_crop_item, null, true));
        return holder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView crop;

        public ViewHolder(View view) {
            super(view);
            crop = view.findViewById(R.id.crop_text);
            // The font is set here and again on every bind.
            crop.setTypeface(FotoCollageApplication.TextFont);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View parent, int position);
    }
}
