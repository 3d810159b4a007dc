/*
 * Feeds a RecyclerView with an image entry at position 0 followed by one colour swatch per
 * FramerColor value, so adapter position p shows FramerColor[p - 1]. The current choice lives in
 * selpos and the previous one in oldpos, and moving the choice redraws only those two rows. A
 * click first reports the adapter position to the listener and then moves the selection. The click
 * handler calls the listener directly, so setColorChange is expected before any item can be
 * tapped.
 */
package pic.blur.collage.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import common.debug.log.Logger;

import pic.blur.collage.R;
import pic.blur.collage.newsticker.view.XCRoundRectImageView;
import pic.blur.collage.widget.brush.MyRoundView;

public class FramerColoraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnColorChangeListener colorChange;
    /**
     * Packed int colours handed to MyRoundView.setColor; index i appears at adapter position i +
     * 1.
     */
    public static int[] FramerColor = new int[]{
            -1, -16777216, -138382, -73243, -480611,
            -2971945, -8278550, -8657922, -5058364, -5583224,
            -2767983, -3460540, -294851, -38749, -6014065,
            -15782263, -16413760, -14644869, -9534933, -9222356};
    /**
     * Previously selected position, kept so both the old and the new row can be redrawn.
     */
    int oldpos;
    private Context mContext;
    /**
     * Starts at 1, so the first colour, not the image entry, is highlighted on first display.
     */
    private int selpos = 1;

    public FramerColoraAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the image entry at position 0; with 20 colours this gives 21 items.
        return FramerColor.length + 1;
    }

    class ColorViewHolder extends RecyclerView.ViewHolder {
        private MyRoundView colorView;
        private XCRoundRectImageView imageView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.round_view);
            imageView = itemView.findViewById(R.id.round_image);
            imageView.setCircle(false);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder hold, int position) {
        final ColorViewHolder holder = (ColorViewHolder) hold;

        // Position 0 is the image entry; the colours start at position 1.
        if (position == 0) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.imageView.setImageResource(R.drawable.pcb_noframercolor);
            Logger.log(selpos == 0);
            holder.imageView.setChoose(selpos == 0);
            holder.colorView.setVisibility(View.GONE);
            // Here position is 0, so the hidden colour view is flagged only when selpos is 0.
            holder.colorView.setIshasside(position == selpos);
        } else {
            holder.colorView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.colorView.setColor(FramerColor[position - 1]);
            holder.colorView.setIshasside(position == selpos);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after items shift;
                // colour positions are one above their array index.
                colorChange.onColorSelected(holder.getAdapterPosition());
                setSelpos(holder.getAdapterPosition());

            }
        });
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(mContext).inflate(R.layout.bar_item_framecolor, null));
    }

    public interface OnColorChangeListener {
        void onColorSelected(int colorPos);
    }

    public void setColorChange(OnColorChangeListener colorChange) {
        this.colorChange = colorChange;
    }

    /**
     * Swaps selpos and oldpos when the first colour is selected. Example: choose 5, then 1 (oldpos
     * 5, selpos 1); reset makes selpos 5 and oldpos 1. With no earlier change, oldpos is 0, so the
     * image entry becomes selected.
     */
    public void reset() {
        if (selpos == 1) {
            int temp = oldpos;
            oldpos = selpos;
            selpos = temp;
            notifyItemChanged(oldpos);
            notifyItemChanged(selpos);
        }
    }

    public void setSelpos(int pos) {
        // Choosing the same position again redraws nothing.
        if (selpos != pos) {
            oldpos = selpos;
            selpos = pos;
            notifyItemChanged(oldpos);
            notifyItemChanged(pos);
        }
    }

    /**
     * Equals the offset between adapter positions and FramerColor indices.
     */
    public final static int addnum = 1;
}
