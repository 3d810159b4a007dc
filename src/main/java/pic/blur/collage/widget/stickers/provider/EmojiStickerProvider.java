/*
 * Supplies the built-in emoji sticker set from app assets: loadStickers appends twenty entries to
 * the inherited items list via createSticker, each pairing an icon under emoji/icons with a full
 * image under emoji, after which getCount and getItem serve them by index. setContext must run
 * before loadStickers, since every created item takes the provider's stored context.
 */
package pic.blur.collage.widget.stickers.provider;

public class EmojiStickerProvider extends StickerListProvider {
    /**
     * Names run emoji_0000 to emoji_0019 while file numbers run 1 to 20, so emoji_0009 maps to
     * emoji/icons/icon_10.png and emoji/10.png. Each call appends all twenty again rather than
     * replacing them.
     */
    @Override
    public void loadStickers() {
        this.items.add(createSticker(getContext(), "emoji_0000", "emoji/icons/icon_1.png", "emoji/1.png"));
        this.items.add(createSticker(getContext(), "emoji_0001", "emoji/icons/icon_2.png", "emoji/2.png"));
        this.items.add(createSticker(getContext(), "emoji_0002", "emoji/icons/icon_3.png", "emoji/3.png"));
        this.items.add(createSticker(getContext(), "emoji_0003", "emoji/icons/icon_4.png", "emoji/4.png"));
        this.items.add(createSticker(getContext(), "emoji_0004", "emoji/icons/icon_5.png", "emoji/5.png"));
        this.items.add(createSticker(getContext(), "emoji_0005", "emoji/icons/icon_6.png", "emoji/6.png"));
        this.items.add(createSticker(getContext(), "emoji_0006", "emoji/icons/icon_7.png", "emoji/7.png"));
        this.items.add(createSticker(getContext(), "emoji_0007", "emoji/icons/icon_8.png", "emoji/8.png"));
        this.items.add(createSticker(getContext(), "emoji_0008", "emoji/icons/icon_9.png", "emoji/9.png"));
        this.items.add(createSticker(getContext(), "emoji_0009", "emoji/icons/icon_10.png", "emoji/10.png"));
        this.items.add(createSticker(getContext(), "emoji_0010", "emoji/icons/icon_11.png", "emoji/11.png"));
        this.items.add(createSticker(getContext(), "emoji_0011", "emoji/icons/icon_12.png", "emoji/12.png"));
        this.items.add(createSticker(getContext(), "emoji_0012", "emoji/icons/icon_13.png", "emoji/13.png"));
        this.items.add(createSticker(getContext(), "emoji_0013", "emoji/icons/icon_14.png", "emoji/14.png"));
        this.items.add(createSticker(getContext(), "emoji_0014", "emoji/icons/icon_15.png", "emoji/15.png"));
        this.items.add(createSticker(getContext(), "emoji_0015", "emoji/icons/icon_16.png", "emoji/16.png"));
        this.items.add(createSticker(getContext(), "emoji_0016", "emoji/icons/icon_17.png", "emoji/17.png"));
        this.items.add(createSticker(getContext(), "emoji_0017", "emoji/icons/icon_18.png", "emoji/18.png"));
        this.items.add(createSticker(getContext(), "emoji_0018", "emoji/icons/icon_19.png", "emoji/19.png"));
        this.items.add(createSticker(getContext(), "emoji_0019", "emoji/icons/icon_20.png", "emoji/20.png"));
    }
}
