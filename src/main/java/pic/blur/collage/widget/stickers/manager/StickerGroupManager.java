/*
 * Builds the list of sticker packs. At construction it adds two built-in asset packs, and later it
 * adds online packs fetched as JSON. fetchGroups posts the request with a one-day response cache
 * and passes the body to parseGroups. parseGroups fills onlineGroups in sort order, fills
 * homeCells with the packs flagged for the home page, and appends the online packs to the shared
 * item list. Each pack gets its own StickerItemManager, and callbacks get onFinished after a
 * parse, or onError on a network failure or unparseable JSON.
 */
package pic.blur.collage.widget.stickers.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.pic.base.core.res.BackgroundResource;
import pic.blur.collage.widget.stickers.StickerCallback;
import pic.blur.collage.widget.stickers.model.StickerPackInfo;

public class StickerGroupManager extends BaseStickerList<StickerPackInfo> {

    /**
     * Both lists are created lazily, in createGroup, parseGroups or the getters.
     */
    private CopyOnWriteArrayList<StickerPackInfo> onlineGroups;
    private CopyOnWriteArrayList<StickerPackInfo> homeCells;

    public StickerGroupManager(Context context) {
        super(context);
    }

    /**
     * Builds a built-in pack whose icon is read from assets, e.g. file name "emoji" gives
     * stickers/emoji/icon.png.
     */
    private StickerPackInfo createGroup(String name, int count, String itemFileName,
                                         String itemName) {
        StickerPackInfo group = new StickerPackInfo();
        group.setName(name);
        group.setFileName(itemFileName);
        group.setCount(count);
        group.setItemName(itemName);
        group.setContext(getContext());
        group.setIconType(BackgroundResource.SourceType.ASSERT);
        group.setIconFileName("stickers/" + itemFileName + "/icon" + ".png");

        // The item manager is created after count and item name are set, because it builds its
        // items from them at once.
        group.setManager(new StickerItemManager(getContext(), group));
        // The pack joins onlineGroups only if it reports itself online; setOnline is not called
        // here.
        if (group.isOnline()) {
            if (onlineGroups == null) {
                onlineGroups = new CopyOnWriteArrayList<>();
            }
            onlineGroups.add(group);
        }
        return group;
    }

    /**
     * Expects a root "data" array whose entries hold a "conf" array of objects, each with a
     * "material" object. A null body yields empty lists. Malformed JSON throws
     * IllegalArgumentException, while missing or bad entries are skipped.
     */
    private void parseGroups(String json) {
        List<StickerPackInfo> list = new ArrayList<>();
        List<StickerPackInfo> cells = new ArrayList<>();
        com.alibaba.fastjson.JSONObject root = null;
        com.alibaba.fastjson.JSONArray array = null;
        try {
            if (json != null) {
                root = com.alibaba.fastjson.JSON.parseObject(json);
            }
        } catch (Exception e) {
            // Only this failure leaves the method, so fetchGroups can pass it to onError.
            throw new IllegalArgumentException("Invalid sticker group data", e);
        }
        if (null != root) {
            try {
                array = root.getJSONArray("data");
            } catch (Exception ignore) {
            }
            if (null != array) {
                for (int i = 0; i < array.size(); i++) {
                    com.alibaba.fastjson.JSONArray conf;
                    try {
                        com.alibaba.fastjson.JSONObject object = array.getJSONObject(i);
                        conf = object.getJSONArray("conf");
                    } catch (Exception ignore) {
                        continue;
                    }
                    if (conf == null) {
                        continue;
                    }
                    for (int j = 0; j < conf.size(); j++) {
                        try {
                            com.alibaba.fastjson.JSONObject confObj = conf.getJSONObject(j);
                            com.alibaba.fastjson.JSONObject material = confObj.getJSONObject
                                    ("material");

                            StickerPackInfo pack = new StickerPackInfo();

                            pack.setName(material.getString("name"));
                            pack.setImage(material.getString("image"));
                            pack.setData_size(material.getLong("data_size"));
                            pack.setData_zip(material.getString("data_zip"));
                            pack.setIcon(material.getString("icon"));
                            pack.setBanner(material.getString("banner"));
                            pack.setThumbs(material.getString("thumbs"));

                            // Packs from JSON are marked online, and their icon and image are read
                            // from the cache.
                            pack.setOnline(true);
                            pack.setCount(material.getInteger("data_number"));
                            pack.setContext(getContext());
                            pack.setManager(new StickerItemManager(getContext(), pack));
                            pack.setIconType(BackgroundResource.SourceType.CACHE);
                            pack.setImageType(BackgroundResource.SourceType.CACHE);

                            // The three flags are read together. On any failure the sort falls
                            // back to 1, and flags set before the failure are kept; e.g. with no
                            // sort_num, parseInt(null) throws and the pack keeps its banner flag
                            // but sorts as 1.
                            try {
                                pack.setHomeBanner("1".equals(confObj.getString("is_h_banner")));
                                pack.setSort(Integer.parseInt(confObj.getString("sort_num")));
                                pack.setIs_h_cell(confObj.getString("is_h_cell").equals("1")); // 为 1表示在首页显示
                            } catch (Exception e) {
                                pack.setSort(1);
                            }

                            // A failure anywhere above drops just this pack.
                            list.add(pack);
                            if (pack.isIs_h_cell()) {
                                cells.add(pack);
                            }
                        } catch (Exception ignore) {
                        }


                    }
                }
            }
        }

        // Sorts in ascending order, and Collections.sort is stable, so sort numbers 3, 1, 1 become
        // 1, 1, 3 with the two 1s kept in JSON order.
        Collections.sort(list, new Comparator<StickerPackInfo>() {
            @Override
            public int compare(StickerPackInfo o1, StickerPackInfo o2) {
                int s1 = o1.getSort();
                int s2 = o2.getSort();

                return s1 < s2 ? -1 : s1 == s2 ? 0 : 1;
            }
        });


        // The contents are replaced in place, so lists returned earlier by the getters see the new
        // data.
        if (onlineGroups == null) {
            onlineGroups = new CopyOnWriteArrayList<>(list);
        } else {
            onlineGroups.clear();
            onlineGroups.addAll(list);
        }

        if (homeCells == null) {
            homeCells = new CopyOnWriteArrayList<>(cells);
        } else {
            homeCells.clear();
            homeCells.addAll(cells);
        }

        // Appended after the built-in defaults already in the item list.
        getItems().addAll(onlineGroups);

    }

    @Override
    protected Collection<StickerPackInfo> loadDefaults() {
        // Called from the base constructor; each createGroup also builds that pack's items.
        return Arrays.asList(
                createGroup("Pixel Moji", 20, "emoji", "E"),
                createGroup("In", 14, "tag", "E")
        );
    }

    public CopyOnWriteArrayList<StickerPackInfo> getHomeCells() {
        if (homeCells == null) {
            homeCells = new CopyOnWriteArrayList<>();
        }
        return homeCells;
    }

    public CopyOnWriteArrayList<StickerPackInfo> getOnlineGroups() {
        if (onlineGroups == null) {
            onlineGroups = new CopyOnWriteArrayList<>();
        }
        return onlineGroups;
    }

    public void fetchGroups(final StickerCallback callback) {
        // The stickers.url system property overrides the built URL.
        com.lzy.okgo.request.PostRequest<String> request;

        // one of five numbered servers is picked at random
        request = com.lzy.okgo.OkGo.<String>post(System.getProperty("stickers.url", "http://s" + (new Random().nextInt(5) + 1) + ".stickers.example/Material_library/public/V1/QCollageBlur/getGroupStickers?statue=2"));


        // IF_NONE_CACHE_REQUEST serves the body stored under key getGroupStickers if one exists
        // within 24 hours (86,400,000 ms), and otherwise sends the request.
        request.cacheMode(com.lzy.okgo.cache.CacheMode.IF_NONE_CACHE_REQUEST)
                .cacheTime(24 * 60 * 60 * 1000)
                .cacheKey("getGroupStickers")
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        if (callback != null) {
                            callback.onError(new Error(response.getException()));
                        }
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        try {
                            // Only a parse failure becomes onError; otherwise onFinished follows
                            // the update.
                            parseGroups(response.body());
                        } catch (IllegalArgumentException e) {
                            if (callback != null) {
                                callback.onError(new Error(e));
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }

                    @Override
                    public void onCacheSuccess(com.lzy.okgo.model.Response<String> response) {
                        // A cached body is parsed exactly like a fresh one.
                        super.onCacheSuccess(response);
                        try {
                            parseGroups(response.body());
                        } catch (IllegalArgumentException e) {
                            if (callback != null) {
                                callback.onError(new Error(e));
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                });
    }

}
