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
        c.a.a.e_2 root = null;
        c.a.a.b_2 array = null;
        try {
            if (json != null) {
                root = c.a.a.a_2.parseObject(json);
            }
        } catch (Exception ignore) {
        }
        if (null != root) {
            try {
                array = root.getJSONArray("data");
            } catch (Exception ignore) {
            }
            if (null != array) {
                for (int i = 0; i < array.size(); i++) {
                    c.a.a.e_2 object = array.getJSONObject(i);
                    c.a.a.b_2 conf = object.getJSONArray("conf");
                    for (int j = 0; j < conf.size(); j++) {
                        try {
                            c.a.a.e_2 confObj = conf.getJSONObject(j);
                            c.a.a.e_2 material = confObj.getJSONObject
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
        c.c.a.k.b_2 request;

        // one of five numbered servers is picked at random
        request = c.c.a.a_2.<String>l("http://s" + (new Random().nextInt(5) + 1) + ".stickers.example/Material_library/public/V1/QCollageBlur/getGroupStickers?statue=2");


        request.cacheMode(c.c.a.c.b_2.IF_NONE_CACHE_REQUEST)
                .cacheTime(24 * 60 * 60 * 1000)
                .cacheKey("getGroupStickers")
                .execute(new c.c.a.d.d_2() {
                    @Override
                    public void b(c.c.a.j.e_2<String> response) {
                        super.b(response);
                        if (callback != null) {
                            callback.onError(new Error(response.g()));
                        }
                    }

                    @Override
                    public void c(c.c.a.j.e_2<String> response) {
                        parseGroups(response.a());
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }

                    @Override
                    public void g(c.c.a.j.e_2<String> response) {
                        super.g(response);
                        parseGroups(response.a());
                        if (callback != null) {
                            callback.onFinished();
                        }
                    }
                });
    }

}
