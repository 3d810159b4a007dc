/*
 * Declares two public static collections shared by any code that reads or assigns them: a
 * String-keyed map of StickerItem and a list of strings.
 */
package pic.blur.collage.widget.stickers.diy_sticker.res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StickerLibrary {
    // stickers mapped according to their name
    public static Map<String, StickerItem> stickersByName;

    // sticker names
    public static List<String> stickerNames;

    static {
        new HashMap<String, StickerItem>();
        new ArrayList<String>();
    }
}
