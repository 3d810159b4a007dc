/*
 * Serves the frame lists of the frame screens from one Gson-parsed catalogue and holds each
 * frame's display and lock data. getInstance builds the singleton once from the asset catalogue,
 * and its main and extra lists hold objects of this same class, one per frame. getLayers loads a
 * frame's layers lazily from a downloaded JSON file, and isLocked combines the catalogue's lock
 * flag with a per-key shared preference.
 */
package pic.blur.collage.widget.frame;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.lib.GoogleDownloadServer.ResourceDownloader;

/**
 * One frame of the frame lists with its lock flags, and (as the singleton) the two lists themselves,
 * read from the asset catalogue {@code framer/frames.json}. A frame that must be downloaded takes
 * its layers from the downloaded {@code .framer/<name>/<name>.json}.
 */
public class FrameLockManager {
    /**
     * Name of the shared preferences that hold one boolean per frame key; false means unlocked.
     */
    public static final String PREF_NAME = "framer_lock";
    private static final String CATALOGUE = "framer/frames.json";
    /**
     * Set by the first getInstance call and kept from then on.
     */
    private static FrameLockManager instance;

    /**
     * Both lists are filled by Gson, using the field names as JSON keys.
     */
    private List<FrameLockManager> main;
    private List<FrameLockManager> extra;

    private String name;
    private String title;
    private String fileName;
    /**
     * Default kept when the catalogue gives no color.
     */
    private String color = "#141414";
    private String key;
    private String adKey;
    private String productId;
    private String defaultLabel;
    private int frameCount;
    private boolean adLock;
    private boolean buyLock;
    private boolean locked;
    private boolean needDownload;
    private boolean purchasable;
    /**
     * May come from the catalogue; otherwise getLayers fills it from the downloaded file.
     */
    private ArrayList<FrameLayer> layers;

    /**
     * Reads the catalogue from the application's assets on the first call.
     */
    public static FrameLockManager getInstance() {
        if (instance != null) {
            return instance;
        }
        try (Reader reader = new InputStreamReader(FotoCollageApplication.context.getAssets().open(CATALOGUE))) {
            instance = new Gson().fromJson(reader, FrameLockManager.class);
        } catch (Exception e) {
            // A failed read leaves an instance with two empty lists rather than null.
            e.printStackTrace();
            instance = new FrameLockManager();
            instance.main = new ArrayList<>();
            instance.extra = new ArrayList<>();
        }
        return instance;
    }

    public List<FrameLockManager> getMainList() {
        return main;
    }

    public List<FrameLockManager> getExtraList() {
        return extra;
    }

    /**
     * The frame's layers; a downloaded frame reads them from its JSON file under the download folder.
     */
    public ArrayList<FrameLayer> getLayers() {
        // A list that is already set, including one from the catalogue, is returned as it is. The
        // folder name is fileName up to its first dot, so frame1.zip gives frame1.
        if (layers == null && fileName != null && fileName.contains(".")) {
            String framer = fileName.substring(0, fileName.indexOf("."));
            File json = new File(ResourceDownloader.getFramerJsonPath(framer));
            // If the file is absent or the parse fails, layers stays null and the next call tries
            // again.
            if (json.exists()) {
                try (Reader reader = new FileReader(json)) {
                    layers = new Gson().fromJson(reader, new TypeToken<ArrayList<FrameLayer>>() { }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return layers;
    }

    public String getName() {
        return name;
    }

    public CharSequence getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getColor() {
        return color;
    }

    public String getKey() {
        return key;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getProductId() {
        return productId;
    }

    public String getDefaultLabel() {
        return defaultLabel;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public boolean isAdLock() {
        return adLock;
    }

    public void setAdLock(boolean adLock) {
        this.adLock = adLock;
    }

    public boolean isBuyLock() {
        return buyLock;
    }

    public void setBuyLock(boolean buyLock) {
        this.buyLock = buyLock;
    }

    /**
     * A frame unlocked once has its key written false under PREF_NAME and stays open.
     */
    public boolean isLocked() {
        // The preference defaults to true, so a frame flagged as locked stays locked until its key
        // is written false.
        return locked && FotoCollageApplication.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isNeedDownload() {
        return needDownload;
    }

    public void setNeedDownload(boolean needDownload) {
        this.needDownload = needDownload;
    }

    public boolean isPurchasable() {
        return purchasable;
    }
}
