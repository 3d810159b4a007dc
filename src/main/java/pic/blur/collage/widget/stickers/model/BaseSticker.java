/*
 * Holds sticker metadata on top of BackgroundItem: a count, a file name, an item name, whether an
 * icon file exists, an open flag that starts false, and a manager typed to the item class T. Each
 * field is read and written only through its plain getter and setter.
 */
package pic.blur.collage.widget.stickers.model;

import lib.pic.base.core.res.BackgroundItem;
import pic.blur.collage.widget.stickers.manager.AbstractStickerManager;

public class BaseSticker<T extends BackgroundItem> extends BackgroundItem {
    private int count;
    private String fileName;
    private boolean hasIconFile;
    private String itemName;
    /**
     * Typed by T so a pack and its manager agree on the item class, as StickerPackInfo does with
     * StickerItem.
     */
    private AbstractStickerManager<T> manager;
    private boolean isOpen = false;

    public int getCount() {
        return this.count;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getItemName() {
        return this.itemName;
    }

    public AbstractStickerManager<T> getManager() {
        return this.manager;
    }

    public boolean isHasIconFile() {
        return this.hasIconFile;
    }

    public boolean isOpen() {
        return this.isOpen;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHasIconFile(boolean hasIconFile) {
        this.hasIconFile = hasIconFile;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setManager(AbstractStickerManager<T> manager) {
        this.manager = manager;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
