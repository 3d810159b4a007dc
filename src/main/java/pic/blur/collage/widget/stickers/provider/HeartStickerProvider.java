/*
 * Supplies the built-in heart sticker set from app assets: loadStickers appends twenty-four
 * entries to the inherited items list through createSticker, each naming an icon under heart/icons
 * and a full image under heart, and getCount and getItem then serve them by position. The context
 * must be set on the provider first, because createSticker stores it in every item it builds.
 */
package pic.blur.collage.widget.stickers.provider;

public class HeartStickerProvider extends StickerListProvider {
    /**
     * Names count from heart_0000 while files count from 1, so every name's number is one less
     * than its file number, e.g. heart_0012 maps to heart/icons/icon_13.png and heart/13.png.
     * Entries are appended, so a second call doubles the list.
     */
    @Override
    public void loadStickers() {
        this.items.add(createSticker(getContext(), "heart_0000", "heart/icons/icon_1.png", "heart/1.png"));
        this.items.add(createSticker(getContext(), "heart_0001", "heart/icons/icon_2.png", "heart/2.png"));
        this.items.add(createSticker(getContext(), "heart_0002", "heart/icons/icon_3.png", "heart/3.png"));
        this.items.add(createSticker(getContext(), "heart_0003", "heart/icons/icon_4.png", "heart/4.png"));
        this.items.add(createSticker(getContext(), "heart_0004", "heart/icons/icon_5.png", "heart/5.png"));
        this.items.add(createSticker(getContext(), "heart_0005", "heart/icons/icon_6.png", "heart/6.png"));
        this.items.add(createSticker(getContext(), "heart_0006", "heart/icons/icon_7.png", "heart/7.png"));
        this.items.add(createSticker(getContext(), "heart_0007", "heart/icons/icon_8.png", "heart/8.png"));
        this.items.add(createSticker(getContext(), "heart_0008", "heart/icons/icon_9.png", "heart/9.png"));
        this.items.add(createSticker(getContext(), "heart_0009", "heart/icons/icon_10.png", "heart/10.png"));
        this.items.add(createSticker(getContext(), "heart_0010", "heart/icons/icon_11.png", "heart/11.png"));
        this.items.add(createSticker(getContext(), "heart_0011", "heart/icons/icon_12.png", "heart/12.png"));
        this.items.add(createSticker(getContext(), "heart_0012", "heart/icons/icon_13.png", "heart/13.png"));
        this.items.add(createSticker(getContext(), "heart_0013", "heart/icons/icon_14.png", "heart/14.png"));
        this.items.add(createSticker(getContext(), "heart_0014", "heart/icons/icon_15.png", "heart/15.png"));
        this.items.add(createSticker(getContext(), "heart_0015", "heart/icons/icon_16.png", "heart/16.png"));
        this.items.add(createSticker(getContext(), "heart_0016", "heart/icons/icon_17.png", "heart/17.png"));
        this.items.add(createSticker(getContext(), "heart_0017", "heart/icons/icon_18.png", "heart/18.png"));
        this.items.add(createSticker(getContext(), "heart_0018", "heart/icons/icon_19.png", "heart/19.png"));
        this.items.add(createSticker(getContext(), "heart_0019", "heart/icons/icon_20.png", "heart/20.png"));
        this.items.add(createSticker(getContext(), "heart_0020", "heart/icons/icon_21.png", "heart/21.png"));
        this.items.add(createSticker(getContext(), "heart_0021", "heart/icons/icon_22.png", "heart/22.png"));
        this.items.add(createSticker(getContext(), "heart_0022", "heart/icons/icon_23.png", "heart/23.png"));
        // Last entry, so after one load getCount returns 24 and valid indexes are 0 to 23.
        this.items.add(createSticker(getContext(), "heart_0023", "heart/icons/icon_24.png", "heart/24.png"));
    }
}
