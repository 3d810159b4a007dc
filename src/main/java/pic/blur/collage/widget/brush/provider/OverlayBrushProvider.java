/*
 * Holds 26 colors as BlurColorRes items for overlay brushes, built once and shared through
 * getInstance, with getItem exposing them as BrushRes. The hex values match ColorBrushProvider's,
 * but white and black come last here, so the same color has a different index in the two
 * providers. The first caller's Context is stored and given to each item.
 */
package pic.blur.collage.widget.brush.provider;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import lib.pic.base.core.res.BackgroundResource;
import lib.common.base.core.resource.provider.ItemProvider;
import pic.blur.collage.widget.brush.core.BlurColorRes;
import pic.blur.collage.widget.brush.core.BrushRes;

public class OverlayBrushProvider implements ItemProvider {
    List<BlurColorRes> items = new ArrayList<>();
    private static  OverlayBrushProvider instance;

    public static OverlayBrushProvider getInstance(Context context) {
        // Later calls return the first instance and ignore their Context argument.
        if (instance  == null){
            instance = new OverlayBrushProvider(context);
        }
        return instance;
    }

    private Context context;

    private OverlayBrushProvider(Context context) {
        this.context = context;
        // O_1 through O_24 fill positions 0 to 23, so each name's number is its position plus one.
        items.add(createItem("O_1", Color.parseColor("#ff3e81")));
        items.add(createItem("O_2", Color.parseColor("#ff0033")));
        items.add(createItem("O_3", Color.parseColor("#ff768c")));
        items.add(createItem("O_4", Color.parseColor("#ffa640")));
        items.add(createItem("O_5", Color.parseColor("#ff5423")));
        items.add(createItem("O_6", Color.parseColor("#ff7830")));
        items.add(createItem("O_7", Color.parseColor("#fff391")));
        items.add(createItem("O_8", Color.parseColor("#fffd42")));
        items.add(createItem("O_9", Color.parseColor("#e4fe40")));
        items.add(createItem("O_10", Color.parseColor("#efec20")));
        items.add(createItem("O_11", Color.parseColor("#4eff84")));
        items.add(createItem("O_12", Color.parseColor("#4eb90e")));
        items.add(createItem("O_13", Color.parseColor("#8feb57")));
        items.add(createItem("O_14", Color.parseColor("#b8fbff")));
        items.add(createItem("O_15", Color.parseColor("#00fef8")));
        items.add(createItem("O_16", Color.parseColor("#00b6c0")));
        items.add(createItem("O_17", Color.parseColor("#76b4fb")));
        items.add(createItem("O_18", Color.parseColor("#0067f9")));
        items.add(createItem("O_19", Color.parseColor("#4967b2")));
        items.add(createItem("O_20", Color.parseColor("#4285f4")));
        items.add(createItem("O_21", Color.parseColor("#ff92d5")));
        items.add(createItem("O_22", Color.parseColor("#ce00f6")));
        items.add(createItem("O_23", Color.parseColor("#ff10af")));
        items.add(createItem("O_24", Color.parseColor("#d0d0d0")));
        // White and black close the list at positions 24 and 25.
        items.add(createItem("O_25", Color.WHITE));
        items.add(createItem("O_26", Color.BLACK));
    }

    @Override
    public BrushRes getItem(int position) {

        // Positions outside 0 to 25 throw IndexOutOfBoundsException from the list.
        return this.items.get(position);
    }

    /**
     * Returns the concrete BlurColorRes, while getItem widens it to BrushRes.
     */
    protected BlurColorRes createItem(String name, int color) {
        BlurColorRes res = new BlurColorRes();
        res.setContext(this.context);
        res.setName(name);
        // Unlike the other two color providers, these items also get the ASSERT icon source type.
        res.setIconType(BackgroundResource.SourceType.ASSERT);
        res.setColor(color);
        return res;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }
}
