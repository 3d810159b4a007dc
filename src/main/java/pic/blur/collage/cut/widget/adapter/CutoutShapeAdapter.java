/*
 * Binds each shape's icon into an 80dp-wide tile that fills the list's height, and tags the tile
 * with its resource. On a tap, it calls the registered listener and then moves the stored
 * selection to that position.
 */
package pic.blur.collage.cut.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import pic.blur.collage.widget.stickers.diy_sticker.res.ShapeStickerProvider;
import lib.pic.base.core.res.BackgroundResource;

import pic.blur.collage.R;
import pic.blur.collage.utils.ScreenUtils;

/**
 * Lists the shapes held by the ShapeStickerProvider instance for this context. The count is read from it
 * on each query.
 */
public class CutoutShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ShapeStickerProvider shapeManager;
    /**
     * Starts at 0, so the first shape counts as selected before any tap.
     */
    private int selectPos = 0;
    private OnItemClickListener listener;

    public CutoutShapeAdapter(Context mContext) {
        this.mContext = mContext;
        shapeManager = ShapeStickerProvider.getInstance(mContext);
    }

    @Override
    public int getItemCount() {
        return shapeManager.getCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        BackgroundResource backgroundResource = shapeManager.getItem(position);
        // This cast holds because onCreateViewHolder always creates a ShapeViewHolder.
        ShapeViewHolder shapeViewHolder = (ShapeViewHolder) holder;
        shapeViewHolder.iconView.setImageBitmap(backgroundResource.getIconBitmap());
        shapeViewHolder.itemView.setTag(backgroundResource);
        shapeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time. The listener runs before the selection
                // moves and must already be set.
                listener.onItemClick(holder.itemView,position);
                setSelectPos(position);
            }

        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public void setSelectPos(int position) {
        // For example, going from selection 2 to a tap on 5 rebinds rows 2 and 5. Tapping the same
        // row twice notifies that row twice.
        int pervPos = selectPos;
        selectPos = position;
        notifyItemChanged(pervPos);
        notifyItemChanged(selectPos);
    }

    @Override
    public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so the width and height below are set explicitly:
        // 80dp wide and matching the list's height.
        View view = inflater.inflate(R.layout.view_shape_item,null,true);
        view.setLayoutParams(
                new RecyclerView.LayoutParams(
                        ScreenUtils.dp2px(mContext,80),
                        RecyclerView.LayoutParams.MATCH_PARENT
                )
        );
        return new ShapeViewHolder(view);
    }
    class ShapeViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconView;
        public ShapeViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_shapeIcon);
            ImageView img_locked = itemView.findViewById(R.id.img_locked);
        }
    }
    public static interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
