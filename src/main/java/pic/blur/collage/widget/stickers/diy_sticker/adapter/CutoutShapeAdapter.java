/*
 * Supplies a row of shape icons, each 76dp wide, from the ShapeStickerProvider singleton and keeps
 * one of them marked as selected. Each bind picks the selected or the normal icon drawable for its
 * position, and a click reports the position to the registered listener before moving the
 * selection there.
 */
package pic.blur.collage.widget.stickers.diy_sticker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import lib.pic.base.core.res.BackgroundResource;

import pic.blur.collage.R;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.stickers.diy_sticker.res.ShapeStickerProvider;

public class CutoutShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private CutoutItemClickListener listener;
    private ShapeStickerProvider shapeManager;
    /**
     * Position drawn with its selected icon; starts at the first shape.
     */
    private int selectPos = 0;
    BitmapFactory.Options options;

    public CutoutShapeAdapter(Context context) {
        mContext = context;
        shapeManager = ShapeStickerProvider.getInstance(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        this.options = options;
    }

    @Override
    public int getItemCount() {
        return shapeManager.getCount();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final CutoutViewHolder viewHolder = ((CutoutViewHolder) holder);
        BackgroundResource item = shapeManager.getItem(position);
        if (position == selectPos) {
            Glide.with(mContext)
                    .load(item.getSelecticonDraw())
                    .into(viewHolder.icon);
        } else {
            Glide.with(mContext)
                    .load(item.getIconDraw())
                    .into(viewHolder.icon);
        }
        viewHolder.itemView.setTag(item);
        // The listener is called without a null check, so it must be registered before any item
        // can be clicked; it runs first, then the selection moves to this position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(viewHolder.itemView, position);
                setSelectPos(position);

            }
        });

    }

    public void setOnItemClickListener(CutoutItemClickListener listener) {
        this.listener = listener;
    }

    public interface CutoutItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Both the old and the new position are rebound so the old item drops its selected icon; for
     * example, moving from 2 to 5 redraws items 2 and 5. Choosing the already selected item
     * rebinds it twice.
     */
    public void setSelectPos(int pos) {
        int tempPos = selectPos;
        selectPos = pos;
        notifyItemChanged(tempPos);
        notifyItemChanged(selectPos);
    }

    @Override
    public CutoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so RecyclerView layout params are set here: a fixed 76dp
        // width and the full height of the list.
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cutout_shape_recy, null, true);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ScreenUtils.dp2px(mContext, 76), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        return new CutoutViewHolder(view);

    }

    class CutoutViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView selectmark;
        public CutoutViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.cutout_shaperecy_img);
            selectmark = itemView.findViewById(R.id.cutout_shaperecy_selectmark);
        }
    }
}
