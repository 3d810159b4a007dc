/*
 * Keeps the shared list of background colors as a process-wide singleton that adapters read by
 * position. colorResIds lists fifty color resources in display order, and the constructor turns
 * each one into a BgColorItem named white, black or colorN, where N is the array index. getCount
 * and getItem expose the list through ItemProvider, and getItem returns null outside 0 to count
 * minus 1. ColorAdapter and CollageBackgroundView_ColorView both go through getInstance, so a
 * position means the same color wherever it is used.
 */
package pic.blur.collage.widget.bg.color;

import android.content.Context;

import pic.blur.collage.R;

import lib.pic.base.core.res.BackgroundResource;
import lib.pic.base.core.res.BgColorItem;
import lib.common.base.core.resource.provider.ItemProvider;

import java.util.ArrayList;
import java.util.List;

public class ColorPalette implements ItemProvider {

    /**
     * Display order of the palette; the trailing //10, //20, //30 and //40 comments mark array
     * indices. The constructor reads indices 0 through 49 one by one. Removing an entry therefore
     * makes it throw ArrayIndexOutOfBoundsException, and a new entry is not shown until a matching
     * createItem line is added.
     */
    public Integer[] colorResIds = {
            R.color.white,
            R.color.black,
            R.color.palette_color_01,
            R.color.palette_color_02,
            R.color.palette_color_13,
            R.color.palette_color_24,
            R.color.palette_color_35,
            R.color.palette_color_44,
            R.color.palette_color_45,
            R.color.palette_color_46,
            R.color.palette_color_47, //10
            R.color.palette_color_48,
            R.color.palette_color_03,
            R.color.palette_color_04,
            R.color.palette_color_05,
            R.color.palette_color_06,
            R.color.palette_color_07,
            R.color.palette_color_08,
            R.color.palette_color_09,
            R.color.palette_color_10,
            R.color.palette_color_11, //20
            R.color.palette_color_12,
            R.color.palette_color_14,
            R.color.palette_color_15,
            R.color.palette_color_16,
            R.color.palette_color_17,
            R.color.palette_color_18,
            R.color.palette_color_19,
            R.color.palette_color_20,
            R.color.palette_color_21,
            R.color.palette_color_22, //30
            R.color.palette_color_23,
            R.color.palette_color_25,
            R.color.palette_color_26,
            R.color.palette_color_27,
            R.color.palette_color_28,
            R.color.palette_color_29,
            R.color.palette_color_30,
            R.color.palette_color_31,
            R.color.palette_color_32,
            R.color.palette_color_33,  //40
            R.color.palette_color_34,
            R.color.palette_color_36,
            R.color.palette_color_37,
            R.color.palette_color_38,
            R.color.palette_color_39,
            R.color.palette_color_40,
            R.color.palette_color_41,
            R.color.palette_color_42,
            R.color.palette_color_43
    };

    private Context context;
    private List<BgColorItem> items;
    /**
     * Static, so the palette built by the first getInstance call lives for the rest of the
     * process.
     */
    private static ColorPalette instance;

    /**
     * Creates the palette on the first call using the application context, so the singleton holds
     * no Activity; the context passed on any later call is ignored.
     */
    public static ColorPalette getInstance(Context context) {
        if (instance == null) {
            instance = new ColorPalette(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Public, so code can also build a separate palette beside the singleton; such a copy gets its
     * own items list.
     */
    public ColorPalette(Context context) {
        this.context = context;
        items = new ArrayList<BgColorItem>();

        // Positions 0 and 1 are white and black; after that, the name colorN uses colorResIds[N],
        // so color2 is colorResIds[2], which is R.color.palette_color_01.
        items.add(createItem("white", colorResIds[0]));
        items.add(createItem("black", colorResIds[1]));

        items.add(createItem("color2", colorResIds[2]));
        items.add(createItem("color3", colorResIds[3]));
        items.add(createItem("color4", colorResIds[4]));
        items.add(createItem("color5", colorResIds[5]));
        items.add(createItem("color6", colorResIds[6]));
        items.add(createItem("color7", colorResIds[7]));
        items.add(createItem("color8", colorResIds[8]));
        items.add(createItem("color9", colorResIds[9]));
        items.add(createItem("color10", colorResIds[10]));

        items.add(createItem("color11", colorResIds[11]));
        items.add(createItem("color12", colorResIds[12]));
        items.add(createItem("color13", colorResIds[13]));
        items.add(createItem("color14", colorResIds[14]));
        items.add(createItem("color15", colorResIds[15]));
        items.add(createItem("color16", colorResIds[16]));
        items.add(createItem("color17", colorResIds[17]));
        items.add(createItem("color18", colorResIds[18]));
        items.add(createItem("color19", colorResIds[19]));
        items.add(createItem("color20", colorResIds[20]));

        items.add(createItem("color21", colorResIds[21]));
        items.add(createItem("color22", colorResIds[22]));
        items.add(createItem("color23", colorResIds[23]));
        items.add(createItem("color24", colorResIds[24]));
        items.add(createItem("color25", colorResIds[25]));
        items.add(createItem("color26", colorResIds[26]));
        items.add(createItem("color27", colorResIds[27]));
        items.add(createItem("color28", colorResIds[28]));
        items.add(createItem("color29", colorResIds[29]));
        items.add(createItem("color30", colorResIds[30]));

        items.add(createItem("color31", colorResIds[31]));
        items.add(createItem("color32", colorResIds[32]));
        items.add(createItem("color33", colorResIds[33]));
        items.add(createItem("color34", colorResIds[34]));
        items.add(createItem("color35", colorResIds[35]));
        items.add(createItem("color36", colorResIds[36]));
        items.add(createItem("color37", colorResIds[37]));
        items.add(createItem("color38", colorResIds[38]));
        items.add(createItem("color39", colorResIds[39]));
        items.add(createItem("color40", colorResIds[40]));

        items.add(createItem("color41", colorResIds[41]));
        items.add(createItem("color42", colorResIds[42]));
        items.add(createItem("color43", colorResIds[43]));
        items.add(createItem("color44", colorResIds[44]));
        items.add(createItem("color45", colorResIds[45]));
        items.add(createItem("color46", colorResIds[46]));
        items.add(createItem("color47", colorResIds[47]));
        items.add(createItem("color48", colorResIds[48]));
        items.add(createItem("color49", colorResIds[49]));

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BackgroundResource getItem(int position) {
        // With fifty entries, positions 0 to 49 return an item, while -1 or 50 return null.
        int count = this.getCount();
        if (position >= 0 && position < count)
            return items.get(position);
        else
            return null;
    }

    /**
     * Sets only the color id and no icon id. It is protected and the constructor calls it, so a
     * subclass override would run before the subclass's own field initializers.
     */
    protected BgColorItem createItem(String name, int colorId) {
        BgColorItem item = new BgColorItem();
        item.setContext(context);
        item.setName(name);
        item.setColorID(colorId);
        return item;
    }

}
