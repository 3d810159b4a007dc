package pic.blur.collage.widget.bg.color;

import android.content.Context;

import pic.blur.collage.R;

import lib.pic.base.core.res.BackgroundResource;
import lib.pic.base.core.res.BgColorItem;
import lib.common.base.core.resource.provider.ItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * One process-wide list of background colors, built once from colorResIds. A list index is the
 * same position that ColorAdapter draws and the color view's click handler reads.
 */
public class ColorPalette implements ItemProvider {

    /**
     * Array order is display order. The constructor names entry 0 "white" and entry 1 "black", so
     * those two stay first. The numeric entries are raw resource ids and only hold while the
     * generated resource table keeps those values. The trailing markers count array indexes; there
     * are 50 entries, 0 to 49, and the constructor uses all of them.
     */
    public Integer[] colorResIds = {
            R.color.white,
            R.color.black,
            2131099730,
            2131099731,
            2131099742,
            2131099753,
            2131099764,
            2131099773,
            2131099774,
            2131099775,
            2131099776, //10
            2131099777,
            2131099732,
            2131099733,
            2131099734,
            2131099735,
            2131099736,
            2131099737,
            2131099738,
            2131099739,
            2131099740, //20
            2131099741,
            2131099743,
            2131099744,
            2131099745,
            2131099746,
            2131099747,
            2131099748,
            2131099749,
            2131099750,
            2131099751, //30
            2131099752,
            2131099754,
            2131099755,
            2131099756,
            2131099757,
            2131099758,
            2131099759,
            2131099760,
            2131099761,
            2131099762,  //40
            2131099763,
            2131099765,
            2131099766,
            2131099767,
            2131099768,
            2131099769,
            2131099770,
            2131099771,
            2131099772
    };

    private Context context;
    private List<BgColorItem> items;
    /**
     * Built lazily on the first getInstance call; later calls ignore their context argument.
     */
    private static ColorPalette instance;

    public static ColorPalette getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the static instance does
            // not hold on to an Activity.
            instance = new ColorPalette(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Calling this directly builds a separate, unshared list; getInstance is the shared path.
     */
    public ColorPalette(Context context) {
        this.context = context;
        items = new ArrayList<BgColorItem>();

        // Item i always wraps colorResIds[i]. After the first two, the name suffix equals the
        // index, "color2" through "color49".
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
        // 50 with the current array.
        return items.size();
    }

    @Override
    public BackgroundResource getItem(int position) {
        // Negative or too-large positions return null instead of throwing. Callers cast the
        // result, so they receive null, not an exception.
        int count = this.getCount();
        if (position >= 0 && position < count)
            return items.get(position);
        else
            return null;
    }

    /**
     * Sets only the color id; no icon is attached, unlike ColorItemList.
     */
    protected BgColorItem createItem(String name, int colorId) {
        BgColorItem item = new BgColorItem();
        item.setContext(context);
        item.setName(name);
        item.setColorID(colorId);
        return item;
    }

}
