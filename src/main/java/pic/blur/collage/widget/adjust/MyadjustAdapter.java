/*
 * Binds a list of AdjustItems to icon-and-label cells for a horizontal strip, giving each item a
 * selected or normal background and text color. The list comes from outside and is kept by
 * reference, shared with the caller, and the item count leaves its last three entries out of the
 * strip. Clicks are forwarded to one AdjustItemClickListener, if it was set before binding, with
 * the holder's current position and the bound item.
 */
package pic.blur.collage.widget.adjust;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pic.blur.collage.R;

public class MyadjustAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AdjustItem> list;
    private Context context;

    public MyadjustAdapter(Context context) {
        this.context=context;
    }
    private String getString(int resourceid)
    {
        return context.getResources().getString(resourceid);
    }
    @Override
    public int getItemCount() {
        // A null list shows nothing; otherwise the last three entries are left out, so an 11-item
        // list yields 8 cells at positions 0 to 7. The list needs at least three entries for the
        // count to be non-negative.
        return list==null ? 0 : list.size()-3;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it need
     * notifyDataSetChanged to show.
     */
    public List<AdjustItem> getList() {
        return list;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AdjustItemHolder itemHolder=(AdjustItemHolder)holder;
        final AdjustItem item=list.get(position);
        // Selection picks both the background and the label color. The text is #333333 when
        // selected and #999999 when not; these colors are fixed here and do not come from the
        // item's color fields.
        if (item.isSelected()){
            itemHolder.icon.setBackgroundResource(item.getSelectedBackground());
            itemHolder.label.setTextColor(Color.parseColor("#333333"));
        }else {
            itemHolder.icon.setBackgroundResource(item.getNormalBackground());
            itemHolder.label.setTextColor(Color.parseColor("#999999"));
        }
        itemHolder.label.setText(item.getName());
        if (onClickListener!=null){
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, while the item is the one captured when
                    // the row was bound.
                    onClickListener.onItemClick(itemHolder.getAdapterPosition(),item);
                }
            });
        }
    }
    /**
     * Keeps the caller's reference and refreshes every row.
     */
    public void setList(List<AdjustItem> list) {
        this.list=list;
        notifyDataSetChanged();
    }
    private AdjustItemClickListener onClickListener;

    public void setOnClickListener(AdjustItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface AdjustItemClickListener{
        void onItemClick(int position, AdjustItem item);
    }

    @Override
    public AdjustItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the layout parameters on the item layout's root
        // are not applied, and RecyclerView supplies default ones.
        return new  MyadjustAdapter.AdjustItemHolder(LayoutInflater.from(context).inflate(R.layout.item_adjust,null));
    }

    class AdjustItemHolder extends RecyclerView.ViewHolder{
        ImageView  icon;
        TextView label;
        public AdjustItemHolder(View itemView) {
            super(itemView);
            icon=itemView.findViewById(R.id.background_icon);
            label=itemView.findViewById(R.id.id_name);
            // The font is read when the holder is created, so rows built before AdjustFonts is set
            // keep the default typeface.
            label.setTypeface(AdjustFonts.typeface);
        }
    }
}
