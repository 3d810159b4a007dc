/*
 * Keeps one persisted tally of how often each sticker is used, keyed by a JSON string that
 * describes the sticker. The first getInstance call builds it from preferences, drops entries
 * whose image file or asset can no longer be opened, and writes the pruned map back at once.
 * recordUse only changes the in-memory map, so save must be called afterwards for new counts to
 * survive a restart.
 */
package app.sticker;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.sticker.view.StickerItem;
import pic.blur.collage.utils.PreferenceUtils;

public class StickerHistory {
    private static StickerHistory instance = null;
    /**
     * Replaced on every getInstance call; the constructor and save use whichever context was
     * passed last.
     */
    private static Context appContext;
    /**
     * Maps JSON sticker descriptors to use counts stored as decimal strings.
     */
    private HashMap<String, String> history;
    private static String historyKey ="new_sticker_history";

    private StickerHistory() {
        history = (HashMap<String, String>) PreferenceUtils.getAll(appContext,historyKey);
        List<String> staleKeys = new ArrayList<String>();
        if (history == null) {
            history = new HashMap<>();
        }
        if (history.size() > 0) {
            // Drop entries whose image is no longer available
            try {
                // Stale keys are collected first and removed after the loop, because removing from
                // the map while iterating its key set would throw.
                for (String entryKey : history.keySet()) {
                    // A key that is not valid JSON or lacks either field jumps to the outer catch,
                    // so that run removes nothing at all.
                    JSONObject jsonObject = new JSONObject(entryKey);
                    String imagePath = jsonObject.getString("imagePath");
                    String locationType = jsonObject.getString("locationType");
                    // CACHE entries point at a file on disk; any other location type is checked as
                    // an app asset.
                    if (locationType.equals("CACHE")) {
                        File file = new File(imagePath);
                        if (!file.exists()) {
                            staleKeys.add(entryKey);
                        }
                    } else {
                        try {
                            AssetManager assetManager = appContext.getResources().getAssets();
                            // Opening and closing the stream only checks that the asset exists.
                            InputStream inputStream = assetManager.open(imagePath);
                            inputStream.close();
                        } catch (Exception e) {
                            staleKeys.add(entryKey);
                        }
                    }
                }
                for (String key : staleKeys) {
                    history.remove(key);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        history.size();
        save();
    }

    public static StickerHistory getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new StickerHistory();
        }
        return instance;
    }

    public void recordUse(StickerItem stickerItem) {
        if ("stickers/foto_1.png".equals(stickerItem.getName())
                || "stickers/foto_2.png".equals(stickerItem.getName())) {
            return;
        }
        // Names starting with history, as recorded keys do, are skipped so the prefix added below
        // never stacks.
        if (stickerItem.getName() == null
                || stickerItem.getName().startsWith("history")) {
            return;
        }
        Map<String, String> keyMap = new HashMap<String, String>();
        keyMap.put("name", "history_" + stickerItem.getName());
        keyMap.put("iconPath", stickerItem.getIconFileName());
        keyMap.put("imagePath", stickerItem.getImageFileName());
        keyMap.put("locationType", stickerItem.getIconType().name());
        // The same four values build the same key, so each use of one sticker bumps a single
        // counter: a stored "2" becomes "3".
        JSONObject jsonObject = new JSONObject(keyMap);
        String key = jsonObject.toString();
        String num = history.get(key);
        if (num == null) {
            history.put(key, "1");
        } else {
            int recordCount = Integer.parseInt(num);
            recordCount++;
            history.put(key, "" + recordCount);
        }
    }

    /**
     * Writes the whole in-memory map, including counts added by recordUse since the last save.
     */
    public void save() {
        PreferenceUtils.putStringMap(appContext,historyKey,history);
    }
}
