/*
 * Binds the frame thumbnails of one list from FrameLockManager to a horizontal picker, marks the
 * selected item, and overlays a lock on items still locked by an ad flag or an unmade purchase.
 * Taps on ready items go straight to the FrameSelectListener. Taps on items that need a download,
 * or on the lock overlay, are routed to the row's click area, whose FramerItemClick starts a
 * download and, through FramerDownloadCallback, selects the item when it finishes. Selection is
 * the pair of a position and the static selectType, so among several adapters only the one whose
 * type matches shows the mark.
 */
package pic.blur.collage.widget.frame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import pic.blur.collage.R;

import java.util.List;

import app.sticker.TouchFeedback;
import app.sticker.purchase.BuyPrefs;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.utils.PrefUtils;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.brush.MyRoundView;

public class FramerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Position of the selected item within this adapter's list; -1 means none.
     */
    private int selectpos ;
    public Context mContext;
    /**
     * Set by FramerDownloadCallback when a download is cancelled, so that a later success does not
     * select the item; it is reset before each new download.
     */
    boolean clickClose = false;
    int type;
    /**
     * Shared by every adapter instance: the type of the list that owns the current selection,
     * compared with type during binding.
     */
    static public  int selectType ;
    int size=-1;
    List<FrameLockManager> frameManagerList;
    /**
     * Asset URL prefix for the thumbnails and dialog icons that Glide loads.
     */
    String ass="file:///android_asset/framer/logo/";
    FrameSelectListener clickpos;

    public FramerAdapter(Context context, int selectpos, int type) {
        mContext = context;
        this.type = type;
        this.selectpos = selectpos;
        // Type 0 shows the main list; any other value shows the extra list.
        if (type==0){
            frameManagerList =  FrameLockManager.getInstance().getMainList();
        }else {
            frameManagerList =  FrameLockManager.getInstance().getExtraList();
        }
    }
    public void setSelectpos(int selectpos) {
        int old = this.selectpos;
        this.selectpos = selectpos;
        // Both the new row and the previous row are redrawn so the mark moves. Passing -1 changes
        // the field but refreshes nothing.
        if (selectpos !=-1){
            notifyItemChanged(selectpos);
            notifyItemChanged(old);
        }
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_framer_item,null);
        // Width comes from the framer_item_size dimension, and a height of -1 (MATCH_PARENT) fills
        // the list's height.
        item.setLayoutParams(new RecyclerView.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.framer_item_size),-1));
        return new FrameViewHolder(item);
    }

    /**
     * Shows a dialog with three icons, hides the fourth and fifth, and rewrites every "5" in its
     * text to "3". Its button closes the dialog and hands the item to onFrameUnlocked, so clickpos
     * must already be set.
     */
    private void dialogShowWifi(FrameLockManager item){
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_wifi,null);
        builder.setCancelable(true);
        TextView textView  = view.findViewById(R.id.textView);

        int size  = (int) (60.0f* FotoCollageApplication.dpsize);

        RequestBuilder<Drawable> request=  Glide.with(mContext).load(ass+"61.png").override(size,size);
        request.into((ImageView) view.findViewById(R.id.wifi_icon1));

        request=  Glide.with(mContext).load(ass+"62.png").override(size,size);
        request.into((ImageView) view.findViewById(R.id.wifi_icon2));

        request=  Glide.with(mContext).load(ass+"63.png").override(size,size);
        request.into((ImageView) view.findViewById(R.id.wifi_icon3));

        view.findViewById(R.id.wifi_icon4).setVisibility(View.GONE);
        view.findViewById(R.id.wifi_icon5).setVisibility(View.GONE);

        if (textView!=null){
            CharSequence s =  textView.getText();
            String text=  s.toString();
            text = text.replace("5","3");
            textView.setText(text);
        }

        RelativeLayout button= view.findViewById(R.id.buttonl);
        TouchFeedback.setAlternateTouchAnimation(button, mContext);
        AlertDialog dialog_share = builder.create();
        dialog_share.show();
        // The inflated view is set on the shown dialog's window and replaces the builder's default
        // content.
        dialog_share.getWindow().setContentView(view);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_share.dismiss();
                clickpos.onFrameUnlocked(item);// process unlocking
            }
        });
    }

    /**
     * Reads the item's ad flag. A missing key counts as true, so an ad-locked item stays locked
     * until the flag is stored as false.
     */
    public  boolean getadshow(FrameLockManager item){
        SharedPreferences mPrefs = mContext.getSharedPreferences(FrameLockManager.PREF_NAME, 0);
        return mPrefs.getBoolean(item.getAdKey(),true);
    }

    private boolean getBuy(FrameLockManager item){
        return BuyPrefs.isPurchased(mContext, item.getProductId());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FrameViewHolder h = (FrameViewHolder) holder;
        // The thumbnail size, 70dp in pixels, is computed at the first bind and reused afterwards.
        if (size==-1){
            size = ScreenUtils.dp2px(mContext, 70.0F);
        }
        RequestBuilder<Drawable> request= Glide.with(mContext).load(ass+ frameManagerList.get(position).getFileName()).override(size,size);
        request.into(h.thumbnail);
        h.indexText.setText(String.valueOf(position+1));
        // The mark shows only when both the position and the static selectType match, so the same
        // position in another adapter stays unmarked.
        if (position == selectpos&&type== selectType){
            h.indexText.setTextColor(Color.WHITE);
            h.selectedMark.setVisibility(View.VISIBLE);
        }else {
            h.selectedMark.setVisibility(View.GONE);
            h.indexText.setTextColor(Color.parseColor("#ffffff"));
        }
        TouchFeedback.setAlternateTouchAnimation(h.itemView, mContext);
        // The row listener is attached only if a listener was set before binding; rows bound
        // earlier get one at their next bind.
        if (clickpos!=null){
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items not yet downloaded are passed to the click area, which starts the
                    // download instead of selecting the item.
                    if (frameManagerList.get(position).isNeedDownload()){
                        h.clickArea.performClick();
                        return;
                    }
                    clickpos.onItemClicked(position,type);
                    clickpos.onFrameSelected( frameManagerList.get(position));
                    setSelectpos(position);
                    selectType = type;
                }
            });
        }
        h.background.setBackgroundColor(Color.parseColor("#141414"));
        // The ad lock applies while the item is ad-locked, its ad flag is still true and the
        // ad-removal purchase is not recorded. Otherwise the buy lock applies while the item's
        // product is unpurchased.
        if (frameManagerList.get(position).isAdLock()&&getadshow( frameManagerList.get(position))&&!PrefUtils.getBoolean(mContext, PrefUtils.PrefKey.ISBUY_AD,false)){
            h.lockOverlay.setVisibility(View.VISIBLE);
            h.background.setBackgroundColor(Color.parseColor(frameManagerList.get(position).getColor()));
            h.progressView.setColor(Color.parseColor(frameManagerList.get(position).getColor()));
            h.progressView.setVisibility(View.VISIBLE);
        }else if (frameManagerList.get(position).isBuyLock()&&!getBuy( frameManagerList.get(position))){
            h.lockOverlay.setVisibility(View.VISIBLE);
            h.background.setBackgroundColor(Color.parseColor( frameManagerList.get(position).getColor()));
            h.progressView.setColor(Color.parseColor( frameManagerList.get(position).getColor()));
            h.progressView.setVisibility(View.VISIBLE);
        }else {
            h.progressView.setColor(Color.TRANSPARENT);
            h.clickArea.setVisibility(View.GONE);
            h.lockOverlay.setVisibility(View.GONE);
            frameManagerList.get(position).setAdLock(false);
            frameManagerList.get(position).setBuyLock(false);
        }
        // Tapping the lock forwards to the click area, so unlocking and downloading share one
        // path.
        h.lockOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                h.clickArea.performClick();
            }
        });
        // A new FramerItemClick is created at each bind and ties the click area to this row's
        // position.
        h.clickArea.setOnClickListener(new FramerItemClick(this,position));

    }

    @Override
    public int getItemCount() {
        return  frameManagerList ==null?0: frameManagerList.size();
    }

    /**
     * Caches the views of one layout_framer_item row.
     */
    class FrameViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;      // to display overlay thumbnail
        private TextView indexText;       // to display position
        private View selectedMark;        // display if selected
        private RelativeLayout clickArea; // click area
        private RelativeLayout lockOverlay;
        private RelativeLayout background;
        private MyRoundView progressView;

        public FrameViewHolder(View root) {
            super(root);
            thumbnail   = root.findViewById(R.id.thumbnail);
            thumbnail.setBackgroundColor(Color.parseColor("#1e1e1e"));
            selectedMark = root.findViewById(R.id.selectedMark);
            indexText = root.findViewById(R.id.indexText);
            clickArea = root.findViewById(R.id.click_area);
            lockOverlay = root.findViewById(R.id.lock_overlay);
            progressView = root.findViewById(R.id.progress_view);
            background = root.findViewById(R.id.overlay_bg);
            indexText.setTypeface(FotoCollageApplication.TextFont);
        }
    }
    public void setClickpos(FrameSelectListener clickpos) {
        this.clickpos = clickpos;
    }
    /**
     * Callbacks from the picker to its host. The adapter calls onItemClicked and onFrameSelected
     * when an item is chosen, and onFrameUnlocked from the dialog button.
     */
    public interface FrameSelectListener {
        abstract void close();
        abstract void onItemClicked(int position,int type);
        abstract void onFrameSelected(FrameLockManager config);
        abstract void onFrameUnlocked(final FrameLockManager item);
        abstract void onPathChanged(String Path);
    }

}
