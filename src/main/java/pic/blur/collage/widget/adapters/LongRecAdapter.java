/*
 * Lists the picked photos for a long picture, followed by one extra trailing cell that asks for
 * more photos. Position list.size() is that add cell; it hides the select button and reports taps
 * through onAddClicked, while photo cells report their select button through onImageSelected.
 * Because holders are reused between the two kinds, each bind resets the images and click
 * listeners the other kind sets.
 */
package pic.blur.collage.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pic.blur.collage.R;
import pic.blur.collage.collage.core.PhotoItem;
import pic.blur.collage.lib.view.image.IgnoreRecycleImageView;

public class LongRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the constructor, so changes made by the caller show up on the next
     * bind.
     */
    private ArrayList<PhotoItem> list;
    private Context mContext;

    private int size;

    private LongPicListener longPicinterface;

    public LongRecAdapter(ArrayList<PhotoItem> ran, Context context) {
        this.list = ran;

        mContext = context;


    }

    @Override
    public int getItemCount() {
        // One more than the photos, for the trailing add cell.
        return list.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        LongRecHolder h = (LongRecHolder) holder;
        // The add cell: the whole cell is tappable, the add icon is shown and any previous photo
        // is cleared.
        if (position == list.size()) {
            h.selectButton.setVisibility(View.GONE);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (longPicinterface != null) {
                        longPicinterface.onAddClicked();
                    }

                }
            });
            h.addIcon.setImageResource(R.drawable.pcb_addlongpic);
            h.photoView.setImageBitmap(null);

        } else {
            h.selectButton.setVisibility(View.VISIBLE);

            final PhotoItem item = list.get(position);

            // Clears the add icon a recycled add cell may still be showing.
            h.addIcon.setImageBitmap(null);
            h.photoView.setImageBitmap(item.getBitmap());

            h.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (longPicinterface != null) {
                        longPicinterface.onImageSelected(item);
                    }
                }
            });
            // Removes the add-cell tap handler a recycled holder may still carry, so tapping a
            // photo cell never calls onAddClicked.
            h.itemView.setOnClickListener(null);
        }
    }

    /**
     * Only notifies RecyclerView and leaves the list unchanged, so the entry must already be gone
     * from the shared list for the counts to agree; every row from position onward is then rebound
     * so its captured position is refreshed.
     */
    public void removeData(int position) {
        int itemCount = list.size();
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, itemCount);
    }

    public void setLongPicinterface(LongPicListener longPicinterface) {
        this.longPicinterface = longPicinterface;
    }

    @NonNull
    @Override
    public LongRecHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the RecyclerView layout params are set by hand on the next
        // line.
        View itemView = inflater.inflate(R.layout.pcb_view_gallery_selected_item, null);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LongRecHolder(itemView);
    }

    class LongRecHolder extends RecyclerView.ViewHolder {
        private IgnoreRecycleImageView photoView;
        private ImageView selectButton;
        private ImageView addIcon;


        public LongRecHolder(@NonNull View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.longPhotoImg);
            selectButton = itemView.findViewById(R.id.photo_select);

            addIcon = itemView.findViewById(R.id.add_photo_view);

        }
    }


    /**
     * Callbacks for a photo cell's select button and for the trailing add cell.
     */
    public interface LongPicListener {
        public void onImageSelected(PhotoItem photoItem);

        public void onAddClicked();
    }
}
