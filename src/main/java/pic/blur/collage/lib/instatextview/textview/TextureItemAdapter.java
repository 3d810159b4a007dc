/*
 * Gallery adapter that shows one bordered icon for each texture from the background texture
 * provider, which it installs as dataSource. Item sizes arrive in dp through setItemSize and are
 * converted to pixels. setItemSize must run before views are created, because a new view takes the
 * size set at that moment.
 */
package pic.blur.collage.lib.instatextview.textview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import app.font.ImageResource;
import app.font.provider.BackgroundTextureProvider;
import pic.blur.collage.lib.view.image.BorderImageView;
import pic.blur.collage.utils.ScreenUtils;

public class TextureItemAdapter extends TextureGalleryView.TextureAdapter {

    public TextureItemAdapter(Context context) {
        super(context);
        dataSource = BackgroundTextureProvider.getInstance(context);
    }

    @Override
    public void setItemSize(int width, int height) {
        itemWidth = ScreenUtils.dp2px(context, width);
        itemHeight = ScreenUtils.dp2px(context, height);
    }

    @Override
    public int getCount() {
        return dataSource.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the resource; TextureGalleryView reads the item from
        // dataSource instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BorderImageView iv;
        if (convertView == null) {
            iv = new BorderImageView(context);
            // Only newly created views get the current size, so a recycled view keeps the size it
            // was created with.
            iv.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
        } else {
            iv = (BorderImageView) convertView;
        }
        // Guards the provider lookup in case a position falls outside its current count.
        if (position < dataSource.getCount()) {
            iv.setImageBitmap(((ImageResource) dataSource.getItem(position)).getIconBitmap());
        }

        return iv;
    }
}
