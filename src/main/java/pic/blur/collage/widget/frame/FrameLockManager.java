package pic.blur.collage.widget.frame;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.collage.core.PhotoItem;
import pic.blur.collage.lib.GoogleDownloadServer.ResourceDownloader;

/**
 * The frames of the frame bar and their locks. {@link #getInstance()} holds the two lists, main
 * and extra, read from assets framer/frames.json; every entry is itself a FrameLockManager: one
 * frame with its thumbnail file, its layers, its labels and its lock flags. Entry 0 of each list is
 * "no frame". A frame that comes as a download gets its layers from the downloaded JSON, and a
 * lock whose key is written false in {@link #PREF_NAME} stays open.
 */
public class FrameLockManager {
    public static final String PREF_NAME = "frame_lock";
    private static FrameLockManager instance;

    private List<FrameLockManager> main = new ArrayList<>();
    private List<FrameLockManager> extra = new ArrayList<>();

    private String key;
    private String name;
    private String title;
    private String label;
    private String fileName;
    private String color = "#141414";
    private String adKey;
    private String productId;
    private int frameCount;
    private boolean adLock;
    private boolean buyLock;
    private boolean locked;
    private boolean download;
    private boolean purchasable;
    private ArrayList<FrameLayer> layers;

    public static FrameLockManager getInstance() {
        if (instance == null) {
            try (Reader in = new InputStreamReader(PhotoItem.appContext.getAssets().open("framer/frames.json"))) {
                instance = new Gson().fromJson(in, FrameLockManager.class);
            } catch (IOException e) {
                e.printStackTrace();
                instance = new FrameLockManager();
            }
            SharedPreferences prefs = PhotoItem.appContext.getSharedPreferences(PREF_NAME, 0);
            List<FrameLockManager> all = new ArrayList<>(instance.main);
            all.addAll(instance.extra);
            for (FrameLockManager frame : all) {
                frame.locked = frame.locked && prefs.getBoolean(frame.key, true);
                frame.download = frame.download && !new File(ResourceDownloader.getFramerJsonPath(frame.folder())).exists();
            }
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
     * The download's folder name: the thumbnail file's name without its extension.
     */
    private String folder() {
        return fileName.substring(0, fileName.indexOf("."));
    }

    /**
     * The frame's layers; a downloaded frame reads them from its JSON (an array of layers).
     */
    public ArrayList<FrameLayer> getLayers() {
        if (layers == null && !download) {
            try (Reader in = new FileReader(ResourceDownloader.getFramerJsonPath(folder()))) {
                layers = new Gson().fromJson(in, new TypeToken<ArrayList<FrameLayer>>() {
                }.getType());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return layers;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * The price shown on a purchasable frame.
     */
    public String getDefaultLabel() {
        return label;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Lock colour as "#rrggbb".
     */
    public String getColor() {
        return color;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getProductId() {
        return productId;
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

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isNeedDownload() {
        return download;
    }

    public void setNeedDownload(boolean needDownload) {
        download = needDownload;
    }

    public boolean isPurchasable() {
        return purchasable;
    }
}
