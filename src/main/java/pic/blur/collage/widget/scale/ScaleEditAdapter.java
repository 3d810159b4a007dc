/*
 * Shows the ratio items from a ScaleItemRepository in a RecyclerView and tracks one selected
 * position. Each bound row sizes its icon from the item's width and height times
 * FotoCollageApplication.dpsize. It then loads either the selected or the normal drawable with
 * Glide. A click asks the registered listener first. Only when the listener returns true does
 * setSelectPos move the highlight, and it rebinds just the old and new rows.
 */
package pic.blur.collage.widget.scale;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;

public class ScaleEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnScaleItemClickListener itemClickListener;
    private Context mContext;
    private ScaleItemRepository resManager;
    /**
     * Index of the highlighted row; it is not checked against getCount here.
     */
    private int selectPos;

    public interface OnScaleItemClickListener {
        /** Returns true when the clicked item should become the selected one. */
        boolean onItemClick(ScaleItem scaleItem, int position);
    }

    @Override
    public int getItemCount() {
        return this.resManager.getCount();
    }

    public ScaleItemRepository getResManager() {
        return this.resManager;
    }

    public int getSelectPos() {
        return this.selectPos;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        Holder holder = (Holder) viewHolder;
        final ScaleItem scaleItem = this.resManager.getItem(position);
        ViewGroup.LayoutParams layoutParams = holder.icon.getLayoutParams();
        // Example: a 50×50 item with dpsize 3.0 gets a 150×150 px icon; the int cast drops any
        // fraction.
        int width = (int) (scaleItem.getWidth() * FotoCollageApplication.dpsize);
        int height = (int) (scaleItem.getHeight() * FotoCollageApplication.dpsize);
        // The params object is changed in place, and Glide's override uses the same size, so the
        // decoded image matches the view.
        layoutParams.width = width;
        layoutParams.height = height;
        if (position == this.selectPos) {
            Glide.with(this.mContext).load(scaleItem.getSelectedIconId()).override(width, height).into(holder.icon);
        } else {
            Glide.with(this.mContext).load(scaleItem.getIconID()).override(width, height).into(holder.icon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, clicks do nothing and the selection never changes.
                if (ScaleEditAdapter.this.itemClickListener != null && ScaleEditAdapter.this.itemClickListener.onItemClick(scaleItem, position)) {
                    ScaleEditAdapter.this.setSelectPos(position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnScaleItemClickListener onScaleItemClickListener) {
        this.itemClickListener = onScaleItemClickListener;
    }

    public void setSelectPos(int position) {
        // Both rows are notified so the old one reloads its normal icon and the new one its
        // selected icon; selecting the current position does nothing.
        int oldPosition = this.selectPos;
        if (position != oldPosition) {
            this.selectPos = position;
            notifyItemChanged(oldPosition);
            notifyItemChanged(this.selectPos);
        }
    }

    /**
     * selectPos is the initial selected position. showOriginal adds a leading item, which shifts
     * every other position by one.
     */
    public ScaleEditAdapter(Context context, int selectPos, boolean showOriginal) {
        this.mContext = context;
        this.resManager = new ScaleItemRepository(context, showOriginal);
        this.selectPos = selectPos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with a null parent, so attachToRoot has no effect and the layout params must be
        // set by hand on the next line.
        View itemView = LayoutInflater.from(this.mContext).inflate(R.layout.pcb_view_scale, null, true);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(itemView);
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView icon;

        public Holder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.scale_icon);
        }
    }
}
