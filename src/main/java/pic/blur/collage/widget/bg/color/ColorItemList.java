/*
 * Builds a fixed list of fifty BgColorItem backgrounds from color resources, in the same order as
 * ColorPalette's colorResIds. The first entry, named cms_none, uses the white color resource but
 * also gets an icon loaded from an asset file. Every other entry has an empty name and uses its
 * color resource as its icon. The list is built once, in the constructor, and getItems hands it
 * out.
 */
package pic.blur.collage.widget.bg.color;

import android.content.Context;

import pic.blur.collage.R;

import lib.pic.base.core.res.BackgroundResource;
import lib.pic.base.core.res.BgColorItem;

import java.util.ArrayList;
import java.util.List;

public class ColorItemList {
    /**
     * Filled only in the constructor; getItems returns this same list object, so a caller that
     * changes it changes the list every other caller sees.
     */
    private List<BackgroundResource> items;
    /**
     * createItem needs this, so it is assigned before any item is built.
     */
    private Context context;

    public ColorItemList(Context context) {
        this.items = new ArrayList<BackgroundResource>();
        this.context = context;

        // Index 0 is the none choice; the name cms_none is what makes createItem attach the asset
        // icon.
        items.add(createItem("cms_none", R.color.white));
        // From here on, the order mirrors ColorPalette.colorResIds, so index N here and index N
        // there share the same color resource; for example, index 2 is palette_color_01 in both.
        items.add(createItem("", R.color.black));

        items.add(createItem("", R.color.palette_color_01));
        items.add(createItem("", R.color.palette_color_02));
        items.add(createItem("", R.color.palette_color_13));
        items.add(createItem("", R.color.palette_color_24));
        items.add(createItem("", R.color.palette_color_35));
        items.add(createItem("", R.color.palette_color_44));
        items.add(createItem("", R.color.palette_color_45));
        items.add(createItem("", R.color.palette_color_46));
        items.add(createItem("", R.color.palette_color_47));
        items.add(createItem("", R.color.palette_color_48));


        items.add(createItem("", R.color.palette_color_03));
        items.add(createItem("", R.color.palette_color_04));
        items.add(createItem("", R.color.palette_color_05));
        items.add(createItem("", R.color.palette_color_06));
        items.add(createItem("", R.color.palette_color_07));
        items.add(createItem("", R.color.palette_color_08));
        items.add(createItem("", R.color.palette_color_09));
        items.add(createItem("", R.color.palette_color_10));
        items.add(createItem("", R.color.palette_color_11));
        items.add(createItem("", R.color.palette_color_12));


        items.add(createItem("", R.color.palette_color_14));
        items.add(createItem("", R.color.palette_color_15));
        items.add(createItem("", R.color.palette_color_16));
        items.add(createItem("", R.color.palette_color_17));
        items.add(createItem("", R.color.palette_color_18));
        items.add(createItem("", R.color.palette_color_19));
        items.add(createItem("", R.color.palette_color_20));
        items.add(createItem("", R.color.palette_color_21));
        items.add(createItem("", R.color.palette_color_22));
        items.add(createItem("", R.color.palette_color_23));


        items.add(createItem("", R.color.palette_color_25));
        items.add(createItem("", R.color.palette_color_26));
        items.add(createItem("", R.color.palette_color_27));
        items.add(createItem("", R.color.palette_color_28));
        items.add(createItem("", R.color.palette_color_29));
        items.add(createItem("", R.color.palette_color_30));
        items.add(createItem("", R.color.palette_color_31));
        items.add(createItem("", R.color.palette_color_32));
        items.add(createItem("", R.color.palette_color_33));
        items.add(createItem("", R.color.palette_color_34));

        items.add(createItem("", R.color.palette_color_36));
        items.add(createItem("", R.color.palette_color_37));
        items.add(createItem("", R.color.palette_color_38));
        items.add(createItem("", R.color.palette_color_39));
        items.add(createItem("", R.color.palette_color_40));
        items.add(createItem("", R.color.palette_color_41));
        items.add(createItem("", R.color.palette_color_42));
        items.add(createItem("", R.color.palette_color_43));

    }

    /**
     * Icon id and color id both point at the same color resource id. For cms_none, an icon file
     * name and the ASSERT source type are set in addition.
     */
    private BackgroundResource createItem(String name, int colorId) {
        BgColorItem item = new BgColorItem();
        item.setContext(context);
        item.setName(name);
        item.setIconID(colorId);
        item.setColorID(colorId);
        // Matches by name only, so any item created with the name cms_none gets the asset icon.
        if (name.equals("cms_none")) {
            item.setIconFileName("square/square_adjust_color_none.png");
            item.setIconType(BackgroundResource.SourceType.ASSERT);
        }
        return item;
    }

    public List<BackgroundResource> getItems() {
        return items;
    }
}
