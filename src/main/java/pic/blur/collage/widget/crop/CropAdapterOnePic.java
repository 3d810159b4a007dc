/*
 * Shows crop-ratio or shape thumbnails in a RecyclerView and keeps one position highlighted. Rows
 * come straight from the CropItemManager singleton's list for the chosen mode. Each bind sizes the
 * image from the item's width times the app-wide dp scale and loads the icon through Glide. If a
 * SettingItemListener is set, each bind also wires a click that reports the item and then moves
 * the highlight. Shape mode marks the selection by opacity, crop mode by swapping to the selected
 * drawable.
 */
package pic.blur.collage.widget.crop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import lib.photo.core.listener.SettingItemListener;

import java.util.ArrayList;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;

public class CropAdapterOnePic extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CropItem> list;
    private Context context;


    private boolean isshape;
    /**
     * Highlighted row index: 0 picks the first crop item at start, while shape mode starts at -1
     * so no row matches.
     */
    private int selpos = 0;
    private SettingItemListener settingItem;
    /**
     * Scale applied to item widths and to the fixed 60 height; with size 2.0 an item of width 44
     * becomes 88 by 120 pixels.
     */
    float size = FotoCollageApplication.dpsize;

    public CropAdapterOnePic(Context context, boolean isShape) {
        this.context = context;
        this.isshape = isShape;
        if(isShape){
            selpos = -1;
        }
        // The manager hands back its own list object, so this adapter reads the same items as any
        // other adapter built from it.
        list = CropItemManager.getInstance(context).getItems(isShape);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ImageHolder mHolder = (ImageHolder) holder;
        final CropItem item = list.get(position);
        ViewGroup.LayoutParams imageParams = mHolder.image.getLayoutParams();
        // The params object is changed in place on every bind, because a recycled holder still
        // carries the previous item's width.
        imageParams.width = (int) (size * item.getItemWidth());
        imageParams.height = (int) (size * 60.0f);
        // Shape rows always load the normal icon and dim unselected ones to 20% opacity.
        if(isshape){
            if (position == selpos) {
                mHolder.image.setAlpha(1.0f);
            } else {
                mHolder.image.setAlpha(0.2f);
            }
            Glide.with(context).load(item.getIconDraw())
                    .override(imageParams.width, imageParams.height)
                    .into(mHolder.image);
        }else{
            // Crop rows stay opaque and show the selected drawable only at the highlighted
            // position.
            if (position == selpos) {
                Glide.with(context).load(item.getSelecticonDraw())
                        .override(imageParams.width, imageParams.height)
                        .into(mHolder.image);
            } else {
                Glide.with(context).load(item.getIconDraw())
                        .override(imageParams.width, imageParams.height)
                        .into(mHolder.image);
            }
        }
        // Rows bound before setSettingItem get no click handler until they are bound again.
        if (settingItem != null) {
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener sees the item before the highlight moves; position is the value
                    // captured when this row was bound.
                    settingItem.onItemSelected(item);
                    changepos(position);
                }
            });
        }
    }

    /**
     * A repeat click on the highlighted row does nothing; otherwise both the old and new rows are
     * notified so onBindViewHolder redraws them.
     */
    private void changepos(int position) {
        if (selpos != position) {
            int op = selpos;
            selpos = position;
            notifyItemChanged(op);
            notifyItemChanged(selpos);

        }
    }

    /**
     * Sets the index without notifying, so it only shows on rows bound afterwards.
     */
    public void setSelpos(int selpos) {
        this.selpos = selpos;
    }

    public void setSettingItem(SettingItemListener settingItem) {
        this.settingItem = settingItem;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.pcb_view_crop, null, true));
    }

    class ImageHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}
