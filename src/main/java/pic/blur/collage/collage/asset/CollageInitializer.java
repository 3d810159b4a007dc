package pic.blur.collage.collage.asset;

import android.app.Application;
import android.util.SparseArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The collage templates shipped in the assets, one folder per photo count
 * (collage/template/&lt;count&gt;/&lt;nn&gt;.json, in file-name order). Each template is read once
 * and kept.
 */
public class CollageInitializer {
    private static final String TEMPLATE_DIR = "collage/template";
    private static CollageInitializer instance;

    private final Application application;
    private final SparseArray<List<JsonAssetLoader>> templates = new SparseArray<>();

    private CollageInitializer(Application application) {
        this.application = application;
    }

    public static synchronized CollageInitializer getInstance(Application application) {
        if (instance == null) {
            instance = new CollageInitializer(application);
        }
        return instance;
    }

    /**
     * Reads every template ahead of use.
     */
    public static void init(Application application) {
        CollageInitializer initializer = getInstance(application);
        try {
            // A folder per count; Robolectric's list also names the files inside ("2/01.json").
            for (String count : application.getAssets().list(TEMPLATE_DIR)) {
                initializer.loadAssets(Integer.parseInt(count.split("/")[0]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The templates for the given number of photos; empty when none is shipped.
     */
    public synchronized List<JsonAssetLoader> loadAssets(int photoCount) {
        List<JsonAssetLoader> list = templates.get(photoCount);
        if (list != null) {
            return list;
        }
        list = new ArrayList<>();
        String dir = TEMPLATE_DIR + "/" + photoCount;
        try {
            String[] files = application.getAssets().list(dir);
            Arrays.sort(files);
            for (String file : files) {
                JsonAssetLoader loader = new JsonAssetLoader();
                loader.setContext(application);
                loader.setName(photoCount + "_" + file.replace(".json", ""));
                loader.setAssetPath(dir + "/" + file);
                loader.loadJson();
                list.add(loader);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        templates.put(photoCount, list);
        return list;
    }
}
