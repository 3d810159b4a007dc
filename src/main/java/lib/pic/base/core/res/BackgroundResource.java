package lib.pic.base.core.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import lib.pic.base.core.bitmap.BitmapLoader;

/**
 * Base model of every list item (filters, stickers, brushes, backgrounds, crops, fonts): a name,
 * a label and an icon read from assets, resources, a cached file or a download.
 */
public class BackgroundResource {

    /**
     * Where an icon or image comes from: the app's assets, a drawable resource, a cached file, a
     * download not yet cached, or a filter applied on the fly.
     */
    public enum SourceType {
        ASSERT, RES, CACHE, ONLINE, FILTERED
    }

    protected Context context;
    protected String name;
    protected String iconFileName;
    protected SourceType iconType;
    protected int iconID;
    /**
     * Set by items whose icon is produced later and fetched with getAsyncIconBitmap.
     */
    protected boolean asyncIcon = false;
    private int iconDraw;
    private int selecticonDraw;
    private String showText;
    private boolean isShowText = false;
    private int textColor;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Resources getResources() {
        return context != null ? context.getResources() : null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return "BackgroundResource";
    }

    public void setIndex(int index) {
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public SourceType getIconType() {
        return iconType;
    }

    public void setIconType(SourceType iconType) {
        this.iconType = iconType;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public int getIconDraw() {
        return iconDraw;
    }

    public void setIconDraw(int iconDraw) {
        this.iconDraw = iconDraw;
    }

    public int getSelecticonDraw() {
        return selecticonDraw;
    }

    public void setSelecticonDraw(int selecticonDraw) {
        this.selecticonDraw = selecticonDraw;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * The icon by its source type: a drawable resource, an asset, or a file for cached and
     * downloaded items. Null when nothing can be read.
     */
    public Bitmap getIconBitmap() {
        if (iconType == SourceType.RES) {
            return BitmapLoader.loadResource(getResources(), iconID);
        }
        return decode(iconType, iconFileName);
    }

    /**
     * Hands the icon to the callback; subclasses whose icon is produced later override this.
     */
    public void getAsyncIconBitmap(IconBitmapCallback callback) {
        callback.onBitmapLoaded(getIconBitmap());
    }

    /**
     * Reads an icon or image by its source: an asset, else a file (cached or downloaded).
     */
    protected Bitmap decode(SourceType type, String path) {
        if (type == null || path == null) {
            return null;
        }
        if (type == SourceType.ASSERT) {
            return BitmapLoader.loadAsset(getResources(), path);
        }
        return BitmapLoader.loadFromFile(context, path);
    }
}
