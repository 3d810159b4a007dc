/*
 * Supplies the rows of a font picker, one per entry in the typeface list from InstaTextView. Row 0
 * shows the app name drawn in its typeface. Every other row shows a preview image from the font
 * list manager, plus a download overlay while its typeface slot is still null. Tapping a row
 * applies its typeface to the attached TextFixedView and records it as selected. The list then
 * redraws with the selection frame on that row.
 */
package pic.blur.collage.lib.instatextview.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.pic.base.core.bitmap.BitmapLoader;
import app.font.provider.FontListManager;
import sdk.base.core.util.layout.LayoutAdjuster;

import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.lib.instatextview.textview.AppInfo;
import pic.blur.collage.lib.instatextview.textview.InstaTextView;

public class TypefaceAdapter extends BaseAdapter {

    Context context;
    /**
     * Must be set through setTextView before any row is tapped, because the click handlers call
     * into it directly.
     */
    TextFixedView textView;
    /**
     * A null entry marks a font that is not yet available, which getView shows with the download
     * overlay; getCount follows this list's size.
     */
    List<Typeface> typefaces;
    /**
     * Set when a download is cancelled and cleared when one starts; DownloadCallback skips its
     * success update while it is true.
     */
    boolean pending = false;
    /**
     * Position of the highlighted row; it starts at 0, the first entry.
     */
    int selectedIndex = 0;
    private String appLabel;

    final FontListManager fontSource;

    public TypefaceAdapter(Context context) {
        this.context = context;
        typefaces = InstaTextView.getTfList();
        appLabel = AppInfo.getAppName(context.getPackageName());
        // Picks the font catalogue by the app's label: this exact label gets the catalogue built
        // with "collage", and any other label gets the default one.
        if (appLabel.equals("Blur Collage Editor")) {
            fontSource = new FontListManager("collage");
        } else {
            fontSource = new FontListManager();
        }
    }

    public int getCount() {
        return typefaces.size();
    }

    /**
     * The position itself serves as the item, so callers receive an Integer.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ImageView picture;
        RelativeLayout downloadLayout;
        TextView name;
        FrameLayout imgFrame;
        FrameLayout selectedFrame;

        // Inflates a new row only when no recycled view is given; the five child views are kept in
        // a ViewHolder tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.instatext_item_spinner,
                    null);

            picture = convertView.findViewById(R.id.instatext_list_item_iv);
            downloadLayout = convertView.findViewById(R.id.layout_download);
            name = convertView.findViewById(R.id.instatext_list_item_tv);
            imgFrame = convertView.findViewById(R.id.frame_download);
            selectedFrame = convertView.findViewById(R.id.frame_selected);

            ViewHolder holder = new ViewHolder();
            holder.image = picture;
            holder.imageFrame = imgFrame;
            holder.label = name;
            holder.selectedFrame = selectedFrame;
            holder.downloadLayout = downloadLayout;
            convertView.setTag(holder);

        } else {

            ViewHolder holder = (ViewHolder) convertView.getTag();
            picture = holder.image;
            name = holder.label;
            imgFrame = holder.imageFrame;
            selectedFrame = holder.selectedFrame;
            downloadLayout = holder.downloadLayout;
        }

        LayoutAdjuster.adjustLayout(downloadLayout, context);

        if (position == 0) {

            // The first entry shows its typeface as text with the app name as sample
            picture.setVisibility(View.GONE);
            imgFrame.setVisibility(View.GONE);

            name.setVisibility(View.VISIBLE);
            name.setText(AppInfo.getAppName(context.getPackageName()));
            name.setTypeface(typefaces.get(position));
            name.setOnClickListener(new TypefaceClickListener());
            // The tag carries the position so the shared click listener knows which typeface to
            // apply.
            name.setTag(position);


        } else {

            if (typefaces.size() > position) {

                picture.setVisibility(View.VISIBLE);
                name.setVisibility(View.GONE);

                picture.setImageBitmap(BitmapLoader.loadAsset(context.getResources(), fontSource.getFont(position).getFilePath()));

                selectedFrame.setVisibility(View.GONE);

                // A null slot means the font still has to be downloaded, so the overlay that
                // starts the download is shown; in both branches the tags record the position for
                // the click listeners.
                if (typefaces.get(position) == null) {
                    imgFrame.setVisibility(View.VISIBLE);
                    picture.setTag(position);
                    downloadLayout.setTag(position);
                } else {
                    imgFrame.setVisibility(View.GONE);
                    picture.setTag(position);
                    downloadLayout.setTag(position);
                }

                selectedFrame.setTag(position);

                // Listeners are created again on each bind, so a recycled row always reports the
                // position it now shows.
                imgFrame.setOnClickListener(new DownloadClickListener(this, imgFrame, position, selectedFrame));

                downloadLayout.setOnClickListener(new TypefaceClickListener());
            }
        }

        // Runs after both branches and overrides the hide above, so the frame matches
        // selectedIndex on every row, row 0 included.
        if (selectedIndex == position) {
            selectedFrame.setVisibility(View.VISIBLE);
        } else {
            selectedFrame.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setTextView(TextFixedView textView) {
        this.textView = textView;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Makes the list rebind its rows, which moves the selection frame to the new index.
        notifyDataSetChanged();
    }

    private class TypefaceClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // The position comes from the tag set in getView; that entry of getTfList is applied,
            // and its index is stored in the text drawer.
            int index = (Integer) v.getTag();
            textView.setTextTypeface(InstaTextView.getTfList().get(index));
            textView.getTextDrawer().setTypefaceIndex(index);
            setSelectedIndex(index);
        }
    }

    /**
     * Caches one row's child views in that row's tag.
     */
    private static class ViewHolder {
        public FrameLayout imageFrame;
        public TextView label;
        public FrameLayout selectedFrame;
        public RelativeLayout downloadLayout;
        public ImageView image;
    }
}
