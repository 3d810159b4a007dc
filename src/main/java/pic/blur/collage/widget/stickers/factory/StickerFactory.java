/*
 * Maps tab positions 0 to 2 to sticker categories, to category titles from string resources, and
 * to new provider instances. A caller can loop up to getTypeCount, pass each position to getTypeAt
 * and getTitle, and hand the resulting type to createSource. Positions outside 0..2 give a null
 * type and an empty title.
 */
package pic.blur.collage.widget.stickers.factory;

import android.content.Context;

import pic.blur.collage.widget.stickers.provider.CuteStickerProvider;
import pic.blur.collage.widget.stickers.provider.EmojiStickerProvider;
import pic.blur.collage.widget.stickers.provider.HeartStickerProvider;
import pic.blur.collage.widget.stickers.provider.StickerListProvider;

public class StickerFactory {

    private Context context;

    public StickerFactory(Context context) {
        this.context = context;
    }

    /**
     * This count has to match the cases in getTypeAt and getTitle.
     */
    public int getTypeCount() {
        return 3;
    }

    public StickerType getTypeAt(int position) {
        switch (position) {
            case 0:
                return StickerType.HEART;
            case 1:
                return StickerType.EMOJI;
            case 2:
                return StickerType.CUTE;
            default:
                return null;
        }
    }

    /**
     * Each call builds a new provider, and a null type returns null.
     */
    public StickerListProvider createSource(StickerType type) {
        if (type == StickerType.EMOJI) {
            return new EmojiStickerProvider();
        } else if (type == StickerType.HEART) {
            return new HeartStickerProvider();
        } else if (type == StickerType.CUTE) {
            return new CuteStickerProvider();
        }

        return null;
    }

    /**
     * Positions follow the same order as getTypeAt, so a title and a type at the same position
     * belong together.
     */
    public String getTitle(int position) {
        switch (position) {
            case 0:
                return context.getResources().getString(2131820767);
            case 1:
                return context.getResources().getString(2131820719);
            case 2:
                return context.getResources().getString(2131820709);
            default:
                return "";

        }
    }

    public enum StickerType {EMOJI, HEART, CUTE}

}
