package pic.blur.collage.widget.bg.color;

import android.content.Context;

import pic.blur.collage.R;

import lib.pic.base.core.res.BackgroundResource;
import lib.pic.base.core.res.BgColorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the same ids in the same order as ColorPalette.colorResIds. Nothing links the two, so an
 * edit to one list is not reflected in the other.
 */
public class ColorItemList {
    private List<BackgroundResource> items;
    private Context context;

    public ColorItemList(Context context) {
        this.items = new ArrayList<BackgroundResource>();
        this.context = context;

        // "cms_none" is the only name createItem treats specially: it gets an asset icon on top of
        // the white color id.
        items.add(createItem("cms_none", R.color.white));
        // Every other entry has an empty name, which never matches the "cms_none" check.
        items.add(createItem("", R.color.black));

        items.add(createItem("", 2131099730));
        items.add(createItem("", 2131099731));
        items.add(createItem("", 2131099742));
        items.add(createItem("", 2131099753));
        items.add(createItem("", 2131099764));
        items.add(createItem("", 2131099773));
        items.add(createItem("", 2131099774));
        items.add(createItem("", 2131099775));
        items.add(createItem("", 2131099776));
        items.add(createItem("", 2131099777));


        items.add(createItem("", 2131099732));
        items.add(createItem("", 2131099733));
        items.add(createItem("", 2131099734));
        items.add(createItem("", 2131099735));
        items.add(createItem("", 2131099736));
        items.add(createItem("", 2131099737));
        items.add(createItem("", 2131099738));
        items.add(createItem("", 2131099739));
        items.add(createItem("", 2131099740));
        items.add(createItem("", 2131099741));


        items.add(createItem("", 2131099743));
        items.add(createItem("", 2131099744));
        items.add(createItem("", 2131099745));
        items.add(createItem("", 2131099746));
        items.add(createItem("", 2131099747));
        items.add(createItem("", 2131099748));
        items.add(createItem("", 2131099749));
        items.add(createItem("", 2131099750));
        items.add(createItem("", 2131099751));
        items.add(createItem("", 2131099752));


        items.add(createItem("", 2131099754));
        items.add(createItem("", 2131099755));
        items.add(createItem("", 2131099756));
        items.add(createItem("", 2131099757));
        items.add(createItem("", 2131099758));
        items.add(createItem("", 2131099759));
        items.add(createItem("", 2131099760));
        items.add(createItem("", 2131099761));
        items.add(createItem("", 2131099762));
        items.add(createItem("", 2131099763));

        items.add(createItem("", 2131099765));
        items.add(createItem("", 2131099766));
        items.add(createItem("", 2131099767));
        items.add(createItem("", 2131099768));
        items.add(createItem("", 2131099769));
        items.add(createItem("", 2131099770));
        items.add(createItem("", 2131099771));
        items.add(createItem("", 2131099772));

    }

    /**
     * Icon id and color id receive the same value for every entry.
     */
    private BackgroundResource createItem(String name, int colorId) {
        BgColorItem item = new BgColorItem();
        item.setContext(context);
        item.setName(name);
        item.setIconID(colorId);
        item.setColorID(colorId);
        // equals is called on name, so a null name would throw; every caller here passes a
        // literal.
        if (name.equals("cms_none")) {
            item.setIconFileName("square/square_adjust_color_none.png");
            // The icon is read from the file path above under the ASSERT source type, not from the
            // icon id.
            item.setIconType(BackgroundResource.SourceType.ASSERT);
        }
        return item;
    }

    /**
     * Returns the live list, not a copy; changes by the caller alter this object.
     */
    public List<BackgroundResource> getItems() {
        return items;
    }
}
