/*
 * Lists share targets as image-and-label cells in a RecyclerView, using Glide to load each image
 * from its ShareItem's URL. Each bind dims the image while a finger is down. If a listener was set
 * through setOnItemClick before that bind, a tap is forwarded as the holder's current adapter
 * position. onCreateViewHolder builds every row from one layout and gives its label the
 * application text font.
 */
package pic.blur.collage.widget.adapters;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.utils.ScreenUtils;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ShareAdapter";
    private Context context;
    private ArrayList<ShareItem> list;
    public ShareAdapter( Context context, ArrayList<ShareItem> list) {
        this.context=context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
      return list.size();
    }
    /**
     * Defers to the base class, so every row has the same view type.
     */
    @Override
    public int getItemViewType(int position) {
      return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final Holder holder=(Holder)viewHolder;
        ShareItem item=list.get(position);
        // width starts at -1 and is filled once, on the first bind, with 50dp converted to pixels;
        // later binds reuse that value.
        if (width == -1){
            width = ScreenUtils.dp2px(context,50);
            Log.e(TAG,"onBindViewHolder: "+width);
        }
        Glide.with(context).load(item.getImageUrl()).into(holder.shareimg);
        holder.sharetv.setText(item.getText());
        // Alpha drops to 0.6 on press and returns to 1 on release or cancel. Returning false
        // leaves the event unconsumed, so the click listener below still fires.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        holder.shareimg.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        holder.shareimg.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
        // The check runs at bind time, so a listener set after rows are bound reaches those rows
        // only once they are bound again.
        if (onItemClick!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it reflects moves made since the
                    // bind; RecyclerView reports NO_POSITION (-1) while the holder is pending
                    // removal.
                    onItemClick.onItemClick(holder.getAdapterPosition());
                }
            });
        }
    }

    private ItemClickListener onItemClick;

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClick(ItemClickListener onItemClick){
        this.onItemClick=onItemClick;
    }

    int width = -1;
    @NonNull
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
       return  new Holder(View.inflate(context,R.layout.share_item,null));
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView shareimg;
        TextView sharetv;

        public Holder(View itemView) {
            super(itemView);
            shareimg=itemView.findViewById(R.id.share_img);
            sharetv=itemView.findViewById(R.id.share_tv);
            sharetv.setTypeface(FotoCollageApplication.TextFont);
        }
    }
}
