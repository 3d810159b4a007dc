/*
 * Binds a media cursor to square grid cells, each showing a Glide thumbnail and a picked overlay,
 * and tracks the MediaItems the user has chosen. mMediaListSelected keeps the selection in order,
 * and mPickerImageViewSelected keeps the cell views now marked selected. That lets
 * updateMediaSelected renumber the visible badges after a removal, and onMovedToScrapHeap drops
 * recycled cells from that view list. Overlay visibility in bindView comes from GalleryActivity
 * rather than from this adapter's list. mNumColumns also serves as the cap on selections, and
 * syncMediaSelectedAsOptions empties the selection whenever MediaOptions forbid multiple picks of
 * the current type.
 */
package pic.blur.collage.widget.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cursoradapter.widget.CursorAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import lib.pic.base.core.bitmap.BitmapLoader;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.activity.GalleryActivity;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.mediapicker.MediaItem;
import pic.blur.collage.mediapicker.MediaOptions;
import pic.blur.collage.mediapicker.utils.MediaUriReader;
import pic.blur.collage.mediapicker.widget.PickerImageView;
import pic.blur.collage.utils.BitmapCache;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.MyPickerImageView;

public class GalleryMediaAdapter extends CursorAdapter implements AbsListView.RecyclerListener {
    private int mItemHeight;
    private List<MediaItem> mMediaListSelected;
    private AbsListView.LayoutParams mGridViewLayoutParams;
    private RelativeLayout.LayoutParams mImageViewLayoutParams;
    private MediaOptions mMediaOptions;
    private int mMediaType;
    private int mNumColumns;
    private BitmapCache iconBitmapPool;
    /**
     * Every holder made by newView, so release can reach each cell's image.
     */
    private List<MediaViewHolder> holderList;
    private Handler handler;
    /**
     * Static and so shared by all instances; bindView adds URIs whose Glide load failed.
     */
    public static ArrayList<Uri> errlist = new ArrayList<>();

    public GalleryMediaAdapter(Context context, Cursor cursor, int flags, int mediaType, MediaOptions mediaOptions) {
        this(context, cursor, flags, null, mediaType, mediaOptions);
    }

    /**
     * flags is passed to CursorAdapter. mediaType 1 loads image URIs, any other value loads video
     * URIs, and 2 is the video case in the selection rules.
     */
    public GalleryMediaAdapter(Context context, Cursor cursor, int flags, List<MediaItem> list, int mediaType, MediaOptions mediaOptions) {
        super(context, cursor, flags);
        this.mItemHeight = 0;
        this.mNumColumns = 0;
        this.mMediaListSelected = new ArrayList<>();
        this.mPickerImageViewSelected = new ArrayList<>();
        this.handler = new Handler();
        // A supplied list becomes the selection store itself, so later adds and removes here also
        // change the caller's list object.
        if (list != null) {
            this.mMediaListSelected = list;
        }
        this.mMediaType = mediaType;
        this.mMediaOptions = mediaOptions;

        // Cells are a quarter of the screen width, so a 1080 px screen gives 270 px squares;
        // imgwidth takes the same value as the Glide override size.
        int width = ScreenUtils.getScreenWidth(context) / 4;
        this.mImageViewLayoutParams = new RelativeLayout.LayoutParams(width, width);
        imgwidth = width;
        this.mGridViewLayoutParams = new AbsListView.LayoutParams(width, width);

        iconBitmapPool = BitmapCache.getInstance();
        holderList = new ArrayList<>();

    }

    /**
     * Returns true only when it emptied the list: type 1 with multi-photo disabled, or type 2 with
     * multi-video disabled. Any other type never clears. Example: type 1, multi-photo off, one
     * item chosen gives an empty list and true.
     */
    private boolean syncMediaSelectedAsOptions() {
        if (this.mMediaType != 1) {
            if (this.mMediaType == 2 && !this.mMediaOptions.canSelectMultiVideo()) {
                this.mMediaListSelected.clear();
                return true;
            }
        } else if (!this.mMediaOptions.canSelectMultiPhoto()) {
            this.mMediaListSelected.clear();
            return true;
        }
        return false;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        MediaViewHolder holder = (MediaViewHolder) view.getTag();

        Uri uri;
        if (mMediaType == 1) {
            uri = MediaUriReader.getImageUri(cursor);

        } else uri = MediaUriReader.getVideoUri(cursor);
        final Uri itemUri = uri;

        // Thumbnails load only while imgwidth is not -1; the constructor sets it to the cell
        // width.
        if (imgwidth != -1) {
            // On the main thread the request is decoded to an imgwidth square and a failed URI is
            // recorded once; the other branch loads with no override.
            if (Util.isOnMainThread()) {
                Glide.with(context)
                        .load(uri)
                        .placeholder(R.drawable.pcb_shape_gallery_default)
                        .error(R.mipmap.cms_img_pic_fail)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (!errlist.contains(itemUri))
                                    errlist.add(itemUri);
                                // Returning false lets Glide go on to show the error drawable in
                                // the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .dontAnimate()
                        .override(imgwidth, imgwidth)
                        .into(holder.pickerImage);
            } else {
                Glide.with(context)
                        .load(uri)
                        .placeholder(R.drawable.pcb_shape_gallery_default)
                        .error(R.mipmap.cms_img_pic_fail)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                errlist.add(itemUri);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .dontAnimate()
                        .into(holder.pickerImage);

            }
        }

        // In single-pick mode the overlay is always hidden and the GalleryActivity lookup is
        // skipped.
        if (GalleryActivity.getIsSingle()) {
            holder.frame.setVisibility(View.GONE);
            return;
        }

        // A result of 0 from GalleryActivity.urinum hides the overlay; any other value shows it.
        if (GalleryActivity.urinum(uri) == 0)
            holder.frame.setVisibility(View.GONE);
        else
            holder.frame.setVisibility(View.VISIBLE);
    }

    public List<MediaItem> getMediaSelectedList() {
        return this.mMediaListSelected;
    }

    public int getNumColumns() {
        return this.mNumColumns;
    }

    public boolean hasSelected() {
        return this.mMediaListSelected.size() > 0;
    }

    /**
     * Compares by URI, whereas isSelected(MediaItem) relies on MediaItem.equals.
     */
    public boolean isSelected(Uri uri) {
        if (uri == null) {
            return false;
        }
        for (MediaItem mediaItem : this.mMediaListSelected) {
            if (mediaItem.getUri().equals(uri)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

        MediaViewHolder holder = new MediaViewHolder();
        View view = View.inflate(context, R.layout.pcb_item_gallery_media, null);
        view.setPadding(4, 4, 4, 4);
        holder.pickerImage = view.findViewById(R.id.picker_image);
        holder.frame = view.findViewById(R.id.picked_frame);
        RelativeLayout container = view.findViewById(pic.blur.collage.R.id.container);

        // Image and overlay both fill the cell.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        holder.pickerImage.setLayoutParams(params);
        holder.frame.setLayoutParams(params);
        // All cells share one params object, so setItemHeight resizes every cell once the views
        // rebind.
        view.setLayoutParams(this.mGridViewLayoutParams);

        view.setTag(holder);

        // Grows with each inflated cell and is emptied only by release.
        holderList.add(holder);
        return view;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        PickerImageView pickerImageView = view.findViewById(R.id.picker_image);
        this.mPickerImageViewSelected.remove(pickerImageView);

    }

    public int imgwidth = -1;

    private class MediaViewHolder {
        MyPickerImageView pickerImage;
        FrameLayout frame;
    }

    /**
     * Clears tracked views, releases each holder's image through BitmapLoader and forgets the
     * holders; the selection list itself is kept.
     */
    public void release() {
        this.mPickerImageViewSelected.clear();
        for (MediaViewHolder holder :
                holderList) {
            BitmapLoader.releaseImageView(holder.pickerImage);

        }
        holderList.clear();
    }

    /**
     * Resizes both params objects to a square of the given height; an unchanged height skips the
     * full rebind.
     */
    public void setItemHeight(int height) {
        if (height != this.mItemHeight) {
            this.mItemHeight = height;
            this.mImageViewLayoutParams.height = this.mItemHeight;
            this.mImageViewLayoutParams.width = this.mItemHeight;
            this.mGridViewLayoutParams.height = this.mItemHeight;
            this.mGridViewLayoutParams.width = this.mItemHeight;
            notifyDataSetChanged();
        }
    }

    /**
     * Applies the single-pick rule first, so with multi-select off the new item replaces any
     * earlier one; an item already chosen is not added twice.
     */
    public void setMediaSelected(MediaItem mediaItem) {
        syncMediaSelectedAsOptions();
        if (!this.mMediaListSelected.contains(mediaItem)) {
            this.mMediaListSelected.add(mediaItem);
        }
    }

    /**
     * Replaces the store reference only; no views are refreshed.
     */
    public void setMediaSelectedList(List<MediaItem> list) {
        this.mMediaListSelected = list;
    }

    public void setMediaType(int mediaType) {
        this.mMediaType = mediaType;
    }

    public void setNumColumns(int numColumns) {
        this.mNumColumns = numColumns;
    }

    /**
     * Toggles the item. On removal, each still-tracked view gets as its badge the 1-based place of
     * its URI in the selection list. Example: with A, B, C chosen, removing A renumbers B to 1 and
     * C to 2.
     */
    public void updateMediaSelected(MediaItem mediaItem, PickerImageView pickerImageView) {
        if (this.mMediaListSelected.contains(mediaItem)) {
            this.mMediaListSelected.remove(mediaItem);
            pickerImageView.setSelected(false);
            ((MyPickerImageView) pickerImageView).setUri(null);
            mPickerImageViewSelected.remove(pickerImageView);
            // Renumber the remaining selected views after a removal.
            for (PickerImageView selectedView : mPickerImageViewSelected) {

                MyPickerImageView myPickerImageView = (MyPickerImageView) selectedView;
                Uri uri = myPickerImageView.getUri();

                int number = 1;
                for (MediaItem selectedItem : mMediaListSelected) {
                    if (selectedItem.getUri().equals(uri)) {
                        myPickerImageView.setNumber(number);
                        myPickerImageView.invalidate();
                    }
                    number++;
                }
            }
        } else {
            // mNumColumns is the cap, so with its default of 0 nothing can be added and the toast
            // shows instead.
            if (mMediaListSelected.size() < mNumColumns) {
                // When only one pick is allowed the list was just emptied, so every tracked view
                // is unmarked before the new one is marked.
                if (syncMediaSelectedAsOptions()) {
                    for (PickerImageView selectedView : mPickerImageViewSelected) {
                        selectedView.setSelected(false);
                    }
                    mPickerImageViewSelected.clear();
                }
                this.mMediaListSelected.add(mediaItem);
                pickerImageView.setSelected(true);
                mPickerImageViewSelected.add(pickerImageView);
            } else {
                if (mMediaListSelected.size() >= mNumColumns) {
                    // Posted through the Handler made on the constructing thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FotoCollageApplication.context, "Please select " + mNumColumns + " photo only.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

        }
        // Runs after every branch; after a removal or a refused add, indexOf gives -1, so the
        // badge number becomes 0.
        MyPickerImageView myPickerImageView = (MyPickerImageView) pickerImageView;
        myPickerImageView.setNumber(mMediaListSelected.indexOf(mediaItem) + 1);
        myPickerImageView.setUri(mediaItem.getUri());
        myPickerImageView.invalidate();
    }

    /**
     * Cell views currently shown as selected, used for renumbering and for clearing all marks at
     * once.
     */
    private List<PickerImageView> mPickerImageViewSelected;


    public boolean isSelected(MediaItem mediaItem) {
        return this.mMediaListSelected.contains(mediaItem);
    }

}
