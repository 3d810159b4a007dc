/*
 * Lists sticker packs, each with a name, a banner and a status label that depends on whether the
 * pack's zip is already downloaded. The row and its status icon both open
 * StickerStoreDetailActivity with the pack, its name and its count as extras. The
 * CopyOnWriteArrayList is kept by reference, so edits from other threads do not break iteration,
 * but the adapter still needs to be notified of them. The status is worked out again on every
 * bind, so rebinding a row after a download changes "Free" to "Apply".
 */
package pic.blur.collage.widget.stickers.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.CopyOnWriteArrayList;

import pic.blur.collage.R;
import pic.blur.collage.widget.stickers.activity.StickerStoreDetailActivity;
import pic.blur.collage.widget.stickers.manager.StickerDownloader;
import pic.blur.collage.widget.stickers.model.StickerPackInfo;

public class StickerStoreAdapter extends RecyclerView.Adapter<StickerStoreAdapter.StickerStoreViewHolder> {
    /**
     * This context is used for inflating rows, for Glide, and for starting the detail screen.
     */
    private Context context;
    private CopyOnWriteArrayList<StickerPackInfo> adapterData;

    public StickerStoreAdapter(Context context, CopyOnWriteArrayList<StickerPackInfo> adapterData) {
        this.context = context;
        this.adapterData = adapterData;
    }

    @Override
    public int getItemCount() {
        return adapterData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull StickerStoreViewHolder holder, int position) {
        holder.bindGroup(adapterData.get(position));
    }

    @NonNull
    @Override
    public StickerStoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new StickerStoreViewHolder(LayoutInflater.from(context).inflate(R.layout.pcb_layout_sticker_store_item,parent,false));
    }

    class StickerStoreViewHolder extends RecyclerView.ViewHolder {
        final ImageView coverView;
        final ImageView statusIcon;
        TextView statusText;
        TextView nameText;

        StickerStoreViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.banner);
            statusIcon = itemView.findViewById(R.id.download);
            statusText = itemView.findViewById(R.id.status_text);
            nameText = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StickerStoreDetailActivity.class);
                    // getAdapterPosition returns NO_POSITION while the holder is being removed or
                    // while data changes have not yet been laid out. The guard stops get(-1) from
                    // running.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final StickerPackInfo group = adapterData.get(position);
                    // Passing the pack object as an extra needs StickerPackInfo to be Serializable
                    // or Parcelable for this putExtra overload to resolve.
                    intent.putExtra("GROUP", group);
                    intent.putExtra("NAME", group.getName());
                    intent.putExtra("COUNT", group.getCount());
                    context.startActivity(intent);
                }
            });
            // The status icon gets the same launch as the row, because a clickable child takes
            // taps that would otherwise reach the row's own listener.
            statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StickerStoreDetailActivity.class);
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final StickerPackInfo group = adapterData.get(position);
                    intent.putExtra("GROUP", group);
                    intent.putExtra("NAME", group.getName());
                    intent.putExtra("COUNT", group.getCount());
                    context.startActivity(intent);
                }
            });
        }

        public void bindGroup(final StickerPackInfo group) {
            nameText.setText(group.getName());
            // The placeholder shows while the banner loads and replaces the previous pack's banner
            // when a row is recycled. centerCrop fills the view and crops any overflow.
            Glide.with(context)
                    .load(group.getBanner())
                    .apply(new RequestOptions().placeholder(R.drawable.pcb_img_sticker_banner_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop())
                    .into(coverView);
            // "Apply" with the apply icon means the zip is present; otherwise the row shows "Free"
            // with the download icon.
            if (StickerDownloader.isZipDownloaded(group)) {
                statusText.setText("Apply");
                statusIcon.setImageResource(R.drawable.material_apply_icon);
            } else {
                statusText.setText("Free");
                statusIcon.setImageResource(R.drawable.material_download_icon);
            }
        }
    }
}
