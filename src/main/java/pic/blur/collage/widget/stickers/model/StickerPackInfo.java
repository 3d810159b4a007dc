/*
 * Describes a sticker pack as a serializable BaseSticker of StickerItem, adding banner, icon,
 * image, thumbnail and zip fields, a data size, a sort order and flags for home banner, online and
 * home-cell placement. Nearly every member is a plain accessor; getCache alone computes a value,
 * building and remembering a per-pack folder under the app's files directory.
 */
package pic.blur.collage.widget.stickers.model;

import app.sticker.view.StickerItem;

import java.io.File;
import java.io.Serializable;

public class StickerPackInfo extends BaseSticker<StickerItem> implements Serializable {
    /**
     * Fixed serialization version id; changing it makes previously serialized packs fail to
     * deserialize.
     */
    public static final long serialVersionUID = 21939L;
    private String banner;
    private String cache;
    private long data_size;
    private String data_zip;
    private String icon;
    private String image;
    private boolean isHomeBanner;
    private boolean isOnline;
    /**
     * Shown among the home page's cells.
     */
    private boolean is_h_cell;
    private int sort;
    private String thumbs;

    public String getBanner() {
        return this.banner;
    }

    public String getCache() {
        // Built on the first call and reused after, so the context and name must be set before
        // that call, and a later rename does not move the path; a pack named pack1 gets
        // filesDir/StickerCache/pack1/ with a trailing separator.
        if (this.cache == null) {
            this.cache = getContext().getFilesDir() + File.separator + "StickerCache" + File.separator + getName() + File.separator;
        }
        return this.cache;
    }

    public long getData_size() {
        return this.data_size;
    }

    public String getData_zip() {
        return this.data_zip;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getImage() {
        return this.image;
    }

    public int getSort() {
        return this.sort;
    }

    public String getThumbs() {
        return this.thumbs;
    }

    public boolean isIs_h_cell() {
        return this.is_h_cell;
    }

    public void setIs_h_cell(boolean is_h_cell) {
        this.is_h_cell = is_h_cell;
    }

    public boolean isHomeBanner() {
        return this.isHomeBanner;
    }

    @Override
    public boolean isOnline() {
        return this.isOnline;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setData_size(long dataSize) {
        this.data_size = dataSize;
    }

    public void setData_zip(String dataZip) {
        this.data_zip = dataZip;
    }

    public void setHomeBanner(boolean isHomeBanner) {
        this.isHomeBanner = isHomeBanner;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }
}
