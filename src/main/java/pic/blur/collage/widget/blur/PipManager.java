/*
 * Keeps the pip catalogue. It parses the server JSON into categories of PipGroup, finds which
 * groups are already unpacked on disk, and assembles the ordered list offered for selection.
 * updateFromResponse runs these steps in a fixed order, parse then disk scan then list build,
 * because each step reads the lists the step before fills. Downloaded groups live in folders named
 * uniqid:title under PipCachePaths, each holding a config.json with a rect plus mask and overlay
 * files. One instance is shared through getInstance, and its lists are cleared and refilled rather
 * than replaced.
 */
package pic.blur.collage.widget.blur;

import android.content.Context;
import android.graphics.Path;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lib.pic.base.core.res.BackgroundResource;
import pic.blur.collage.utils.JsonUtils;
import pic.blur.collage.utils.PreferenceUtils;

public class PipManager {
    private static PipManager instance;
    private Context context;

    /**
     * Cleared at the start of every parse and refilled from the data array, so a bad response
     * leaves it empty or partly filled.
     */
    private List<PipCategory> categories = new ArrayList<>();

    /**
     * The same list object is cleared and refilled by buildPipList, so anyone holding it from
     * getPipList sees each rebuild.
     */
    private List<PipGroup> pipList = new ArrayList<>();
    /**
     * Parsed groups whose is_rec value is above zero; buildPipList inserts only those not yet on
     * disk.
     */
    private List<PipGroup> onlinePips = new ArrayList<>();
    /**
     * Filled by loadCachedPips with new PipGroup objects built from disk, not the parsed ones.
     */
    private List<PipGroup> cachedPips = new ArrayList<>();

    /**
     * Orders groups by ascending sort number; Collections.sort is stable, so equal numbers keep
     * their server order.
     */
    class PipSortComparator implements Comparator<PipGroup>
    {
        public PipSortComparator(){}

        @Override
        public int compare(PipGroup group1,PipGroup group2){
            if(group1.getSortNum() > group2.getSortNum()){
                return 1;
            }else if(group1.getSortNum() == group2.getSortNum()){
                return 0;
            }else{
                return -1;
            }
        }
    }

    public static PipManager getInstance(Context context){
        if(instance == null){
            instance = new PipManager(context);
        }
        return instance;
    }

    public PipManager(Context context){
        this.context = context;
    }

    /**
     * Decodes the whole stream as GBK and joins the lines with no separator between them. The
     * caller closes the stream.
     */
    public static String readStreamAsString(InputStream in){
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in, "gbk"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuffer data = new StringBuffer("");
        try {
            String line = null;
            while((line = reader.readLine())!= null){
                data.append(line);
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Children are deleted first because File.delete removes only empty directories.
     */
    public void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            for (File childFile : childFiles) {
                deleteRecursively(childFile);
            }
            file.delete();
        } else {
            file.delete();
        }
    }

    /**
     * Builds a new list each call, with every category's items in category order.
     */
    public List<PipGroup> getAllPips() {
        List<PipGroup> allPips = new ArrayList<>();
        if(this.categories.size() > 0){
            for(int i=0;i<this.categories.size();++i){
                allPips.addAll(this.categories.get(i).getItems());
            }
        }
        return allPips;
    }

    public List<PipGroup> getPipList() {
        return this.pipList;
    }


    public List<PipGroup> getCachedPips() {
        return this.cachedPips;
    }

    /**
     * Keeps only groups whose home cell value is exactly 1; other nonzero values are skipped.
     */
    public List<PipGroup> getVisiblePips() {
        List<PipGroup> visiblePips = new ArrayList<>();
        List<PipGroup> allPips = getAllPips();
        if(allPips.size() > 0){
            for(PipGroup group : allPips){
                if(group.getHomeCell() == 1){
                    visiblePips.add(group);
                }
            }
        }
        return visiblePips;
    }

    public String getSortOrder(){
        return PreferenceUtils.getString(this.context, "pipconfig", "pip_sort");
    }

    /**
     * Gives the position of the first name match in getAllPips order, or 0 when no group matches.
     */
    public int indexOfPip(String uniqid){
        int index = 0;
        List<PipGroup> allPips = getAllPips();
        if(allPips.size() > 0){
            for(int i=0;i<allPips.size();++i){
                PipGroup group = allPips.get(i);
                if(group.getGroupName().equals(uniqid)){
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Rebuilds categories and onlinePips from one response; cachedPips is only emptied here and is
     * refilled later by loadCachedPips.
     */
    void parseCategories(String jsonstr){
        this.categories.clear();
        this.cachedPips.clear();
        this.onlinePips.clear();
        try{
             JSONObject jsonObj = new JSONObject(jsonstr);
             int status = jsonObj.getInt("status");
             // Any status other than 1 leaves all three lists empty.
             if(status == 1){
                 JSONArray arrays = jsonObj.getJSONArray("data");
                 if(arrays != null && arrays.length() > 0){
                     for(int i=0;i<arrays.length();++i){
                         JSONObject itemObj = (JSONObject) arrays.get(i);
                         PipCategory category = new PipCategory();
                         category.setId(JsonUtils.getStringSafe(itemObj, "id"));
                         category.setName(JsonUtils.getStringSafe(itemObj, "name"));
                         category.setIcon(JsonUtils.getStringSafe(itemObj, "icon"));
                         category.setSortNum(JsonUtils.getIntSafe(itemObj, "sort_num"));
                         category.setDesc(JsonUtils.getStringSafe(itemObj, "desc"));

                         // optJSONArray returns null for a missing conf, so such a category is
                         // still added, with its default empty item list.
                         JSONArray confArr = itemObj.optJSONArray("conf");
                         if(confArr != null && confArr.length() > 0){
                             List<PipGroup> items = new ArrayList<PipGroup>();
                             for(int j=0;j<confArr.length();++j){
                                 PipGroup pip = new PipGroup();
                                 JSONObject confObj = (JSONObject) confArr.get(j);
                                 pip.setGroupName(JsonUtils.getStringSafe(confObj, "uniqid"));
                                 pip.setPriority(JsonUtils.getIntSafe(confObj, "position"));
                                 pip.setColumns(JsonUtils.getIntSafe(confObj, "is_lock"));
                                 pip.onHotChanged(JsonUtils.getIntSafe(confObj, "is_hot"));
                                 pip.onNewChanged(JsonUtils.getIntSafe(confObj, "is_new"));
                                 pip.setRecommended(JsonUtils.getIntSafe(confObj, "is_rec"));
                                 pip.onMBannerChanged(JsonUtils.getIntSafe(confObj, "is_m_banner"));
                                 pip.onHomeBannerChanged(JsonUtils.getIntSafe(confObj, "is_h_banner"));
                                 pip.setHomeCell(JsonUtils.getIntSafe(confObj, "is_h_cell"));
                                 pip.onPriorityChanged(JsonUtils.getIntSafe(confObj, "is_paid"));
                                 pip.setSortNum(JsonUtils.getIntSafe(confObj, "sort_num"));
                                 pip.onMinVersionChanged(JsonUtils.getStringSafe(confObj, "min_version"));
                                 pip.onMaxVersionChanged(JsonUtils.getStringSafe(confObj, "max_version"));
                                 pip.onUpdateTimeChanged(JsonUtils.getStringSafe(confObj, "update_time"));
                                 // Without a material object, title, thumbnail and zip stay at
                                 // their PipGroup defaults.
                                 JSONObject materialObj = confObj.optJSONObject("material");
                                 if(materialObj != null){
                                     pip.onMaterialIdChanged(JsonUtils.getStringSafe(materialObj, "id"));
                                     pip.setTitle(JsonUtils.getStringSafe(materialObj, "name"));
                                     pip.onIconChanged(JsonUtils.getStringSafe(materialObj, "icon"));
                                     pip.setThumbUrl(JsonUtils.getStringSafe(materialObj, "image"));
                                     pip.onBannerChanged(JsonUtils.getStringSafe(materialObj, "banner"));
                                     pip.setZipUrl(JsonUtils.getStringSafe(materialObj, "data_zip"));
                                     pip.onDataSizeChanged(JsonUtils.getStringSafe(materialObj, "data_size"));
                                     pip.onDataNumberChanged(JsonUtils.getStringSafe(materialObj, "data_number"));
                                     pip.setDescription(JsonUtils.getStringSafe(materialObj, "desc"));
                                 }

                                 // The folder's presence alone sets the state: 2 when it exists, 0
                                 // otherwise. For example, uniqid a1 with title Heart is looked up
                                 // as a1:Heart.
                                 File pipFolder = new File(PipCachePaths.getCacheDir(context) + "/" + pip.getGroupName() + ":" + pip.getTitle());
                                 if(pipFolder.exists()){
                                     pip.setDownloadState(2);
                                 }else{
                                     pip.setDownloadState(0);
                                 }

                                 items.add(pip);
                                 // The same object goes into both the category and onlinePips, so
                                 // later changes to it show in both.
                                 if(pip.getRecommended() > 0){
                                     this.onlinePips.add(pip);
                                 }
                             }
                             Collections.sort(items, new PipSortComparator());
                             category.setItems(items);
                         }
                         this.categories.add(category);
                     }
                 }
             }
        }catch(JSONException e){
            // Parsing stops where the JSON fails, and categories added before the error stay.
            e.printStackTrace();
        }
    }

    /**
     * Parsing must come first because loadCachedPips reads categories, and buildPipList reads the
     * cachedPips and onlinePips the two earlier steps fill. With an empty body the old categories
     * are reused.
     */
    public void updateFromResponse(String jsonstr){
        parseIfValid(jsonstr);
        loadCachedPips(this.context);
        buildPipList(this.context);
    }

    /**
     * With two cached groups the list starts as c1, c2, Circular, Ring, Squarebox. An online group
     * with priority 2 goes to index 1, giving c1, o, c2 and so on, while priority 9 is appended.
     * Each insert shifts the indices seen by later online groups. After Blur and D-Blur are
     * prepended, o ends up at index 3.
     */
    public void buildPipList(Context context){
        this.pipList.clear();
        this.pipList.addAll(getCachedPips());
        // Each factory returns its one shared Path, so every rebuild hands out the same objects
        // redrawn identically. The bounds are left, top, right, bottom; Circular spans 76 to 536,
        // a 460-unit square.
        this.pipList.add(createShapePip("Circular", "shaped/icon/icon_yuan.png", "shaped/img/yuan.png", CirclePathFactory.build(), 76, 76, 536, 536));
        this.pipList.add(createShapePip("Ring", "shaped/icon/icon_yuanhuan.png", "shaped/img/yuanhuan.png", RingPathFactory.build(), 26, 26, 586, 586));
        this.pipList.add(createShapePip("Squarebox", "shaped/icon/icon_xiangka.png", "shaped/img/xiangka.png", PipShapePaths.buildShapePath(), 57, 39, 555, 573));
        if(this.onlinePips.size() > 0){
            for(int i=0;i<this.onlinePips.size();++i){
                PipGroup group = this.onlinePips.get(i);
                File pipFolder = new File(PipCachePaths.getCacheDir(this.context) + "/" + group.getGroupName() + ":" + group.getTitle());
                if(!pipFolder.exists()){
                    group.setIconType(BackgroundResource.SourceType.ONLINE);
                    // Not downloaded yet: insert at its 1-based position, or append when out of range.
                    int index = group.priority - 1;
                    if(index >= 0 && index < this.pipList.size()){
                        this.pipList.add(index, group);
                    }else{
                        this.pipList.add(group);
                    }
                }
            }
        }
        // Prepended last, so these two always hold positions 0 and 1 and push every earlier entry
        // down by two.
        this.pipList.add(0, createAssetPip("Blur", "shaped/icon/icon_blur.png"));
        this.pipList.add(1, createAssetPip("D-Blur", "shaped/icon/icon_dblur.png"));
    }

    /**
     * The group name is set equal to the title, and the adapter compares group names when it marks
     * the selected cell.
     */
    public PipGroup createShapePip(String title, String iconFile, String imageFile, Path path, int start_x, int start_y, int end_x, int end_y) {
        PipGroup group = new PipGroup();
        group.setTitle(title);
        group.setGroupName(title);
        group.setIconFileName(iconFile);
        group.setMaskPath(imageFile);
        group.setShapePath(path);
        group.setIconType(BackgroundResource.SourceType.ASSERT);
        group.setResType(PipGroup.PipResourceType.SHAPE_RES_TYPE);
        group.setLeft(start_x);
        group.setTop(start_y);
        group.setRight(end_x);
        group.setBottom(end_y);
        return group;
    }

    /**
     * Skips null or empty bodies so that a blank reply does not clear the parsed catalogue.
     */
    public void parseIfValid(String jsonstr){
        if(jsonstr == null || jsonstr.isEmpty()){
            return;
        }
        parseCategories(jsonstr);
    }

    /**
     * Checks only the first category's groups against disk. Any exception ends the scan silently
     * and keeps the groups added so far.
     */
    public void loadCachedPips(Context ctx){
        this.cachedPips.clear();
        try{
            if(this.categories == null || this.categories.size() == 0 || this.categories.get(0).getItems().size() == 0){
                return;
            }
            File fileCacheDir = new File(PipCachePaths.getCacheDir(this.context));
            if(fileCacheDir.exists() && fileCacheDir.isDirectory()){
                List<PipGroup> items = this.categories.get(0).getItems();
                for(PipGroup group : items){
                    String groupName = group.getGroupName();
                    String title = group.getTitle();
                    PipGroup cachePip = loadCachedPip(groupName, title);
                    if(cachePip != null){
                        // The disk entry has no thumbnail URL of its own, so it borrows the parsed
                        // group's.
                        cachePip.setThumbUrl(group.getThumbUrl());
                        this.cachedPips.add(cachePip);
                    }else{
                        File pipFolder = new File(PipCachePaths.getCacheDir(this.context) + "/" + groupName + ":" + title);
                        // A folder that fails to load, such as one without config.json, is
                        // removed. The canonical-path check keeps a name or title containing .. or
                        // separators from reaching outside the cache directory.
                        if(isInsideCacheDir(pipFolder)){
                            deleteRecursively(pipFolder);
                        }
                    }
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Requires a separator after the base path, so the cache directory itself and a sibling such
     * as PIPx both fail; an IOException counts as outside.
     */
    private boolean isInsideCacheDir(File file) {
        try {
            String base = new File(PipCachePaths.getCacheDir(this.context)).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns a CACHE-type pip only when folder uniqid:title holds a config.json with a rect
     * array, and null otherwise. Only the first rect entry is read, and the mask.pj and overlay.pj
     * paths are set without checking that the files exist.
     */
    public PipGroup loadCachedPip(String uniqid, String title){
        PipGroup cache = new PipGroup();
        cache.setGroupName(uniqid);
        cache.setTitle(title);
        cache.setIconType(BackgroundResource.SourceType.CACHE);
        cache.setResType(PipGroup.PipResourceType.PIP_RES_TYPE);
        File folder = new File(PipCachePaths.getCacheDir(this.context) + "/" + uniqid + ":" + title);
        if(folder.exists()){
            cache.setMaskPath(folder.getAbsolutePath() + "/mask.pj");
            cache.setOverlayPath(folder.getAbsolutePath() + "/overlay.pj");
            File jsonFile = new File(folder.getAbsoluteFile() + "/config.json");
            if(jsonFile.exists()){
                String jsonstr = "";
                try {
                    InputStream is = new FileInputStream(jsonFile.getAbsolutePath());
                    try {
                        jsonstr = readStreamAsString(is);
                    } finally {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }

                    JSONObject jsonObj = new JSONObject(jsonstr);
                    JSONArray arrays = jsonObj.getJSONArray("rect");
                    // An empty rect array throws JSONException and gives null; a non-object entry
                    // throws ClassCastException, which reaches loadCachedPips and ends its scan.
                    JSONObject rectObj = (JSONObject) arrays.get(0);

                    cache.setLeft(rectObj.getInt("left"));
                    cache.setTop(rectObj.getInt("top"));
                    cache.setRight(rectObj.getInt("right"));
                    cache.setBottom(rectObj.getInt("bottom"));
                    return cache;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Has no mask, shape or bounds; resource type NONE separates it from shape entries and
     * downloaded pips.
     */
    public PipGroup createAssetPip(String title, String iconFile) {
        PipGroup group = new PipGroup();
        group.setTitle(title);
        group.setGroupName(title);
        group.setIconFileName(iconFile);
        group.setIconType(BackgroundResource.SourceType.ASSERT);
        group.setResType(PipGroup.PipResourceType.NONE);
        return group;
    }

    /**
     * Stored as given for getSortOrder; nothing in this class applies it to pipList.
     */
    public void saveSortOrder(String order){
        PreferenceUtils.putString(this.context, "pipconfig", "pip_sort", order);
    }
}
