/*
 * Holds two shared static collections: sticker items keyed by a string, and a list of sticker
 * names.
 */
package app.sticker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sticker.view.StickerItem;

public class StickerCache {
    public static Map<String, StickerItem> stickerCache=new HashMap<>();
    public static List<String> stickerNames=new ArrayList<>();
}
