/*
 * Supplies the built-in cute sticker set from app assets: loadStickers appends twenty entries to
 * the inherited items list through createSticker, each naming an asset icon and a full image, and
 * getCount and getItem then serve them by position. The provider's context has to be set before
 * loadStickers, because createSticker copies it into every item.
 */
package pic.blur.collage.widget.stickers.provider;

public class CuteStickerProvider extends StickerListProvider {
    /**
     * Items go in display order, so index 0 is cute_0000; names count from 0000 while file numbers
     * count from 1, e.g. cute_0004 maps to cute/icons/icon_5.png and cute/5.png. Entries are
     * appended, so calling this again adds a second copy of the set.
     */
    @Override
    public void loadStickers() {
        this.items.add(createSticker(getContext(), "cute_0000", "cute/icons/icon_1.png", "cute/1.png"));
        this.items.add(createSticker(getContext(), "cute_0001", "cute/icons/icon_2.png", "cute/2.png"));
        this.items.add(createSticker(getContext(), "cute_0002", "cute/icons/icon_3.png", "cute/3.png"));
        this.items.add(createSticker(getContext(), "cute_0003", "cute/icons/icon_4.png", "cute/4.png"));
        this.items.add(createSticker(getContext(), "cute_0004", "cute/icons/icon_5.png", "cute/5.png"));
        this.items.add(createSticker(getContext(), "cute_0005", "cute/icons/icon_6.png", "cute/6.png"));
        this.items.add(createSticker(getContext(), "cute_0006", "cute/icons/icon_7.png", "cute/7.png"));
        this.items.add(createSticker(getContext(), "cute_0007", "cute/icons/icon_8.png", "cute/8.png"));
        this.items.add(createSticker(getContext(), "cute_0008", "cute/icons/icon_9.png", "cute/9.png"));
        this.items.add(createSticker(getContext(), "cute_0009", "cute/icons/icon_10.png", "cute/10.png"));
        this.items.add(createSticker(getContext(), "cute_0010", "cute/icons/icon_11.png", "cute/11.png"));
        this.items.add(createSticker(getContext(), "cute_0011", "cute/icons/icon_12.png", "cute/12.png"));
        this.items.add(createSticker(getContext(), "cute_0012", "cute/icons/icon_13.png", "cute/13.png"));
        this.items.add(createSticker(getContext(), "cute_0013", "cute/icons/icon_14.png", "cute/14.png"));
        this.items.add(createSticker(getContext(), "cute_0014", "cute/icons/icon_15.png", "cute/15.png"));
        this.items.add(createSticker(getContext(), "cute_0015", "cute/icons/icon_16.png", "cute/16.png"));
        this.items.add(createSticker(getContext(), "cute_0016", "cute/icons/icon_17.png", "cute/17.png"));
        this.items.add(createSticker(getContext(), "cute_0017", "cute/icons/icon_18.png", "cute/18.png"));
        this.items.add(createSticker(getContext(), "cute_0018", "cute/icons/icon_19.png", "cute/19.png"));
        this.items.add(createSticker(getContext(), "cute_0019", "cute/icons/icon_20.png", "cute/20.png"));
    }
}
