/*
 * Backs a simple bottom strip from one icon array and one label array of resource ids. Icons load
 * through Glide, scaled to the bottom_item_size square, and labels are grey. Each click is
 * forwarded with its row position.
 */
package pic.blur.collage.widget.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.widget.newbgview.OnItemClickListener;

public class BottomAdapterOnePic extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener recyInterface;
    private int[] imgs;
    private int[] names;
    private Context mContext;


    public BottomAdapterOnePic(Context context, int[] imgs, int[] names) {
        this.mContext = context;
        this.imgs = imgs;
        this.names = names;
        // Pixel edge from bottom_item_size, truncated to int, used as the Glide override.
        size = (int) context.getResources().getDimension(R.dimen.bottom_item_size);
    }

    @Override
    public OnePicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.pcb_bottom_item, null);
        return new OnePicHolder(convertView);
    }

    @Override
    public int getItemCount() {
        // names is indexed by the same position, so it must be at least as long as imgs.
        return imgs.length;
    }


    int size = 0;

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final OnePicHolder onePicHolder = (OnePicHolder) holder;

        // Glide replaces any earlier request on this recycled view, so the icon matches the
        // current row.
        Glide.with(mContext).load(imgs[position]).override(size, size)
                .into(onePicHolder.icon);
        // Opaque mid-grey label text.
        onePicHolder.name.setTextColor(0xff808080);
        onePicHolder.name.setText(names[position]);
        // No click handler is attached when no listener is set.
        if (recyInterface != null) {
            onePicHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recyInterface.onItemClick(onePicHolder.itemView, position);
                }
            });
        }

    }


    public void setRecyInterface(OnItemClickListener recyInterface) {
        this.recyInterface = recyInterface;
    }


    /**
     * Replaces imgs and names, recomputes size and rebinds every row.
     */
    public void setdata(int[] imgs, int[] names, int bordertype, int[] imgsdiy, int[] namesdiy) {
        this.imgs = imgs;
        this.names = names;
        size = (int) mContext.getResources().getDimension(R.dimen.bottom_item_size);

        notifyDataSetChanged();
    }

    class OnePicHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;

        public OnePicHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.bottom_icon);
            name = itemView.findViewById(R.id.bottom_text);
            name.setTypeface(FotoCollageApplication.TextFont);
            // The ripple background is applied only on Lollipop and later; if that throws, the
            // trace is printed and the layout's own background stays.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    itemView.setBackgroundResource(R.drawable.pcb_ripple_bg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }
}
