/*
 * Shows the thumbnails of one sticker pack, with as many rows as the pack's count. No per-row data
 * is stored. Each row builds its image URL from the pack's thumbs prefix, its own position counted
 * from 1, and ".png". For example, with a count of 3, positions 0, 1 and 2 load prefix+"1.png",
 * prefix+"2.png" and prefix+"3.png".
 */
package pic.blur.collage.widget.stickers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import pic.blur.collage.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import pic.blur.collage.widget.stickers.model.StickerPackInfo;

public class StickerStoreDetailAdapter extends RecyclerView.Adapter<StickerStoreDetailAdapter.StickerStoreDetailViewHolder> {
    private Context context;
    private StickerPackInfo starStickerGroupRes;

    public StickerStoreDetailAdapter(Context context, StickerPackInfo starStickerGroupRes) {
        this.context = context;
        this.starStickerGroupRes = starStickerGroupRes;
    }

    @Override
    public int getItemCount() {
        return starStickerGroupRes.getCount();
    }

    @Override
    public void onBindViewHolder(@NonNull StickerStoreDetailViewHolder holder, int position) {
        // The position is not passed on; loadThumb reads getAdapterPosition, which matches the
        // position being bound while binding runs.
        holder.loadThumb();
    }

    @NonNull
    @Override
    public StickerStoreDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerStoreDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.pcb_layout_sticker_store_detail_item, parent, false));
    }

    class StickerStoreDetailViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;

        StickerStoreDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
        }

        public void loadThumb() {
            // The prefix is concatenated as is, so it must already end with whatever comes before
            // the number. Position 4 loads prefix+"5.png".
            Glide.with(context)
                    .load(starStickerGroupRes.getThumbs() + (getAdapterPosition() + 1) + ".png")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iconView);
        }
    }


}
