/*
 * Holds a fixed palette of 26 solid stroke colors as StrokeColorRes items, built once in the
 * private constructor and shared through getInstance. List order is the position order callers see
 * through getItem and getCount. The Context from the first getInstance call is stored and given to
 * each item.
 */
package pic.blur.collage.widget.brush.provider;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import lib.common.base.core.resource.provider.ItemProvider;
import pic.blur.collage.widget.brush.core.StrokeColorRes;

public class ColorBrushProvider implements ItemProvider {
    List<StrokeColorRes> items = new ArrayList<>();
    private static  ColorBrushProvider  instance;

    public static ColorBrushProvider getInstance(Context context) {
        // Created on first use only; later calls ignore their Context argument.
        if (instance  == null){
            instance = new ColorBrushProvider(context);
        }
        return instance;
    }

    private Context context;

    private ColorBrushProvider(Context context) {
        this.context = context;
        // White and black are added first, so they sit at positions 0 and 1, and B_1 through B_24
        // follow at positions 2 to 25. The name numbers therefore do not match positions.
        items.add(createItem("B_25", Color.WHITE));
        items.add(createItem("B_26", Color.BLACK));
        // Color.parseColor with a six-digit hex string yields a fully opaque color.
        items.add(createItem("B_1", Color.parseColor("#ff3e81")));
        items.add(createItem("B_2", Color.parseColor("#ff0033")));
        items.add(createItem("B_3", Color.parseColor("#ff768c")));
        items.add(createItem("B_4", Color.parseColor("#ffa640")));
        items.add(createItem("B_5", Color.parseColor("#ff5423")));
        items.add(createItem("B_6", Color.parseColor("#ff7830")));
        items.add(createItem("B_7", Color.parseColor("#fff391")));
        items.add(createItem("B_8", Color.parseColor("#fffd42")));
        items.add(createItem("B_9", Color.parseColor("#e4fe40")));
        items.add(createItem("B_10", Color.parseColor("#efec20")));
        items.add(createItem("B_11", Color.parseColor("#4eff84")));
        items.add(createItem("B_12", Color.parseColor("#4eb90e")));
        items.add(createItem("B_13", Color.parseColor("#8feb57")));
        items.add(createItem("B_14", Color.parseColor("#b8fbff")));
        items.add(createItem("B_15", Color.parseColor("#00fef8")));
        items.add(createItem("B_16", Color.parseColor("#00b6c0")));
        items.add(createItem("B_17", Color.parseColor("#76b4fb")));
        items.add(createItem("B_18", Color.parseColor("#0067f9")));
        items.add(createItem("B_19", Color.parseColor("#4967b2")));
        items.add(createItem("B_20", Color.parseColor("#4285f4")));
        items.add(createItem("B_21", Color.parseColor("#ff92d5")));
        items.add(createItem("B_22", Color.parseColor("#ce00f6")));
        items.add(createItem("B_23", Color.parseColor("#ff10af")));
        items.add(createItem("B_24", Color.parseColor("#d0d0d0")));
    }

    @Override
    public StrokeColorRes getItem(int position) {

        // Valid positions are 0 to 25; any other value throws IndexOutOfBoundsException.
        return this.items.get(position);
    }

    /**
     * Builds one resource carrying the shared Context, a name and the color.
     */
    protected StrokeColorRes createItem(String name, int color) {
        StrokeColorRes res = new StrokeColorRes();
        res.setContext(this.context);
        res.setName(name);
        res.setColor(color);
        return res;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }
}
