/*
 * Supplies the same 26 colors, in the same order and under the same names as ColorBrushProvider,
 * but wrapped as DashColorRes items. The list is filled once in the private constructor, kept by a
 * lazily created shared instance, and read by position through getItem and getCount. Each item is
 * given the Context from the first getInstance call.
 */
package pic.blur.collage.widget.brush.provider;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import lib.common.base.core.resource.provider.ItemProvider;
import pic.blur.collage.widget.brush.core.DashColorRes;

public class PaletteBrushProvider implements ItemProvider {
    List<DashColorRes> items = new ArrayList<>();
    private static  PaletteBrushProvider instance;

    public static PaletteBrushProvider getInstance(Context context) {
        // Created only on the first call; Context arguments on later calls are ignored.
        if (instance  == null){
            instance = new PaletteBrushProvider(context);
        }
        return instance;
    }

    private Context context;

    private PaletteBrushProvider(Context context) {
        this.context = context;
        // White and black lead the list at positions 0 and 1, ahead of B_1 to B_24 at positions 2
        // to 25.
        items.add(createItem("B_25", Color.WHITE));
        items.add(createItem("B_26", Color.BLACK));
        // Each six-digit hex string parses to a fully opaque color.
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
    public DashColorRes getItem(int position) {

        // Out-of-range positions throw IndexOutOfBoundsException from the list.
        return this.items.get(position);
    }

    /**
     * Sets only the context, name and color; no icon source type is set here.
     */
    protected DashColorRes createItem(String name, int color) {
        DashColorRes res = new DashColorRes();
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
