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

    private CopyOnWriteArrayList<StickerPackInfo> onlineGroups;
    private CopyOnWriteArrayList<StickerPackInfo> homeCells;

    public StickerGroupManager(Context context) {
        super(context);
    }

    private StickerPackInfo createGroup(String name, int count, String itemFileName,
                                         String itemName) {
        StickerPackInfo p = new StickerPackInfo();
        p.setName(name);
        p.setFileName(itemFileName);
        p.setCount(count);
        p.setItemName(itemName);
        p.setContext(getContext());
        p.setIconType(BackgroundResource.SourceType.ASSERT);
        p.setIconFileName("stickers/" + itemFileName + "/icon" + ".png");

        p.setManager(new StickerItemManager(getContext(), p));
        if (p.isOnline()) {
            if (onlineGroups == null) {
                onlineGroups = new CopyOnWriteArrayList<>();
            }
            onlineGroups.add(p);
        }
        return p;
    }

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

                            StickerPackInfo g = new StickerPackInfo();

                            g.setName(material.getString("name"));
                            g.setImage(material.getString("image"));
                            g.setData_size(material.getLong("data_size"));
                            g.setData_zip(material.getString("data_zip"));
                            g.setIcon(material.getString("icon"));
                            g.setBanner(material.getString("banner"));
                            g.setThumbs(material.getString("thumbs"));

                            g.setOnline(true);
                            g.setCount(material.getInteger("data_number"));
                            g.setContext(getContext());
                            g.setManager(new StickerItemManager(getContext(), g));
                            g.setIconType(BackgroundResource.SourceType.CACHE);
                            g.setImageType(BackgroundResource.SourceType.CACHE);

                            try {
                                g.setHomeBanner("1".equals(confObj.getString("is_h_banner")));
                                g.setSort(Integer.parseInt(confObj.getString("sort_num")));
                                g.setIs_h_cell(confObj.getString("is_h_cell").equals("1")); // 为 1表示在首页显示
                            } catch (Exception e) {
                                g.setSort(1);
                            }

                            list.add(g);
                            if (g.isIs_h_cell()) {
                                cells.add(g);
                            }
                        } catch (Exception ignore) {
                        }


                    }
                }
            }
        }

        Collections.sort(list, new Comparator<StickerPackInfo>() {
            @Override
            public int compare(StickerPackInfo o1, StickerPackInfo o2) {
                int s1 = o1.getSort();
                int s2 = o2.getSort();

                return s1 < s2 ? -1 : s1 == s2 ? 0 : 1;
            }
        });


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

        getItems().addAll(onlineGroups);

    }

    @Override
    protected Collection<StickerPackInfo> loadDefaults() {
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
        com.lzy.okgo.request.PostRequest<String> request;

        // one of five numbered servers is picked at random
        request = com.lzy.okgo.OkGo.<String>post(System.getProperty("stickers.url", "http://s" + (new Random().nextInt(5) + 1) + ".stickers.example/Material_library/public/V1/QCollageBlur/getGroupStickers?statue=2"));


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
