/*
 * Shows a horizontal strip of editing tabs through a BottomAdapter in a RecyclerView. The
 * constructor stores two mode flags, then setupView runs. setupView calls initIconArrays, which
 * builds the icon and title arrays for the chosen mode, and then hands one set of them to a new
 * adapter. setShadowShow later swaps the default mode's ten-tab set for its nine-tab set in the
 * same adapter. The remaining public methods forward selection and border state to that adapter.
 */
package pic.blur.collage.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pic.blur.collage.R;
import pic.blur.collage.widget.adapters.BottomAdapter;
import pic.blur.collage.widget.newbgview.OnItemClickListener;

public class BottomBarViewNew extends FrameLayout {
    /**
     * Handed to the adapter in setupView; release drops this reference.
     */
    private OnItemClickListener recyInterface;
    private RecyclerView recyclerView;
    /**
     * normalIcons, selectedIcons and titleIds are parallel arrays: index i in each describes the
     * same tab. Any edit must keep their lengths and order matched. The same rule holds for the
     * shadow triple and the alt triple.
     */
    private int[] normalIcons;
    private int[] selectedIcons;
    private int[] titleIds;
    /**
     * The shadow arrays get eight entries and are filled only in full mode, yet setShadowShow
     * passes them in both of its branches.
     */
    private int[] shadowIcons;
    private int[] shadowSelectedIcons;
    private int[] shadowTitleIds;
    // setShadowShow(false) 时使用的 tab 数据（9 个 tab）
    private int[] altNormalIcons;
    private int[] altSelectedIcons;
    private int[] altTitles;
    // Alt 模式下传给 adapter，从未赋值，始终为 null
    private int[] altIcons;
    private int[] altIconTitles;
    private BottomAdapter adapter;
    /**
     * fullMode is tested before altMode in both setupView and initIconArrays. When both flags are
     * true, the full-mode arrays and adapter win.
     */
    private boolean fullMode;
    private boolean altMode;

    public BottomBarViewNew(Context context, OnItemClickListener recyInterface, boolean fullMode, boolean altMode) {
        super(context);
        this.recyInterface = recyInterface;
        this.fullMode = fullMode;
        this.altMode = altMode;
        // This runs after both flags are stored, because initIconArrays and the adapter choice
        // read them.
        setupView();
    }

    private void setupView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pcb_view_bottom_barnew, this, true);

        // This must come before the adapter is built, because each BottomAdapter constructor call
        // reads the array fields as they stand at that moment.
        initIconArrays();

        recyclerView = findViewById(R.id.bottom_bar_list);

        // The trailing boolean is true for full and alt modes and false only for the default mode.
        if (fullMode) {
            adapter = new BottomAdapter(
                    getContext(),
                    normalIcons,
                    selectedIcons,
                    titleIds,
                    shadowIcons,
                    shadowSelectedIcons,
                    shadowTitleIds,
                    true
            );
        } else if (altMode) {
            // Alt mode supplies the eight-tab normalIcons and titleIds built in the altMode branch
            // of initIconArrays.
            adapter = new BottomAdapter(
                    getContext(), normalIcons, selectedIcons, titleIds,
                    altIcons, altIcons, altIconTitles, true
            );
        } else {
            adapter = new BottomAdapter(
                    getContext(),
                    normalIcons,
                    selectedIcons,
                    titleIds,
                    shadowIcons,
                    shadowSelectedIcons,
                    shadowTitleIds,
                    false
            );
        }

        adapter.setRecyInterface(recyInterface);
        adapter.setFullsrc(R.drawable.pcb_img_addfull);

        // Horizontal, and the layout is not reversed.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills only the arrays that the current mode needs. Full mode gets the 8-entry shadow triple,
     * the default mode gets a 10-tab set plus a 9-tab alt set, and alt mode gets an 8-tab
     * normal/title pair.
     */
    private void initIconArrays() {
        if (fullMode) {
            shadowIcons = new int[]{
                    R.drawable.pcb_img_add,
                    R.drawable.pcb_btn_scale,
                    R.drawable.pcb_btn_framecolor,
                    R.drawable.pcb_img_background,
                    R.drawable.pcb_img_sticker,
                    R.drawable.pcb_img_font,
                    R.drawable.pcb_img_diy,
                    R.drawable.pcb_img_brush
            };
            shadowSelectedIcons = new int[]{
                    R.drawable.pcb_img_add_sel,
                    R.drawable.pcb_btn_scale_sel,
                    R.drawable.pcb_btn_framecolor_sel,
                    R.drawable.pcb_img_background_sel,
                    R.drawable.pcb_img_sticker_sel,
                    R.drawable.pcb_img_font_sel,
                    R.drawable.pcb_img_diy_sel,
                    R.drawable.pcb_img_brush_sel
            };
            shadowTitleIds = new int[]{
                    R.string.pick_image,
                    R.string.resize,
                    R.string.border,
                    R.string.background,
                    R.string.sticker,
                    R.string.watermark,
                    R.string.cubism,
                    R.string.brush_text
            };
        } else if (!altMode) {
            // The default mode builds both its 10-tab and its 9-tab sets up front, so
            // setShadowShow can switch between them without rebuilding anything.
            normalIcons = new int[]{
                    R.drawable.pcb_img_template,
                    R.drawable.pcb_img_adjust,
                    R.drawable.pcb_btn_scale,
                    R.drawable.pcb_img_shadow,
                    R.drawable.pcb_img_background,
                    R.drawable.pcb_img_filter,
                    R.drawable.pcb_img_brush,
                    R.drawable.pcb_img_frame,
                    R.drawable.pcb_img_sticker,
                    R.drawable.pcb_img_font
            };
            selectedIcons = new int[]{
                    R.drawable.pcb_img_template_sel,
                    R.drawable.pcb_img_adjust_sel,
                    R.drawable.pcb_btn_scale_sel,
                    R.drawable.pcb_img_shadow_sel,
                    R.drawable.pcb_img_background_sel,
                    R.drawable.pcb_img_filter_sel,
                    R.drawable.pcb_img_brush_sel,
                    R.drawable.pcb_img_frame_sel,
                    R.drawable.pcb_img_sticker_sel,
                    R.drawable.pcb_img_font_sel
            };
            titleIds = new int[]{
                    R.string.layout,
                    R.string.border,
                    R.string.resize,
                    R.string.shadow,
                    R.string.background,
                    R.string.filter,
                    R.string.brush_text,
                    R.string.text_frame,
                    R.string.sticker,
                    R.string.watermark
            };

            altNormalIcons = new int[]{
                    R.drawable.pcb_img_template,
                    R.drawable.pcb_img_adjust,
                    R.drawable.pcb_btn_scale,
                    R.drawable.pcb_img_background,
                    R.drawable.pcb_img_filter,
                    R.drawable.pcb_img_sticker,
                    R.drawable.pcb_img_font,
                    R.drawable.pcb_img_brush,
                    R.drawable.pcb_img_frame
            };
            altSelectedIcons = new int[]{
                    R.drawable.pcb_img_template_sel,
                    R.drawable.pcb_img_adjust_sel,
                    R.drawable.pcb_btn_scale_sel,
                    R.drawable.pcb_img_background_sel,
                    R.drawable.pcb_img_filter_sel,
                    R.drawable.pcb_img_sticker_sel,
                    R.drawable.pcb_img_font_sel,
                    R.drawable.pcb_img_brush_sel,
                    R.drawable.pcb_img_frame_sel
            };
            altTitles = new int[]{
                    R.string.layout,
                    R.string.border,
                    R.string.resize,
                    R.string.background,
                    R.string.filter,
                    R.string.sticker,
                    R.string.watermark,
                    R.string.brush_text,
                    R.string.text_frame
            };
        } else if (altMode) {
            // Alt mode fills only normalIcons and titleIds, with eight tabs and no shadow or brush
            // entry.
            normalIcons = new int[]{
                    R.drawable.pcb_img_template,
                    R.drawable.pcb_img_adjust,
                    R.drawable.pcb_btn_scale,
                    R.drawable.pcb_img_shadow,
                    R.drawable.pcb_img_background,
                    R.drawable.pcb_img_filter,
                    R.drawable.pcb_img_sticker,
                    R.drawable.pcb_img_font
            };
            titleIds = new int[]{
                    R.string.layout,
                    R.string.border,
                    R.string.resize,
                    R.string.shadow,
                    R.string.background,
                    R.string.filter,
                    R.string.sticker,
                    R.string.watermark
            };
        }
    }

    /**
     * Drops the references this view holds. getShadowImage, setShadowImage and setisfull check
     * adapter for null and quietly do nothing afterwards. setBordertype and setShadowShow call the
     * adapter directly, so they must run before this.
     */
    public void release() {
        normalIcons = null;
        titleIds = null;
        recyInterface = null;
        adapter = null;
        recyclerView = null;
    }

    /**
     * Returns the adapter's shadow flag, or false once release has cleared adapter.
     */
    public Boolean getShadowImage() {
        if (adapter != null) {
            return adapter.isShadowselect();
        }
        return false;
    }

    public void setBordertype(int type) {
        adapter.setBordertype(type);
    }

    /**
     * 设置阴影图标选中状态。
     */
    public void setShadowImage(boolean selected) {
        if (adapter != null) {
            adapter.setShadowselect(selected);
        }
    }

    /**
     * true restores the 10-tab default set and false switches to the 9-tab alt set. Both sets
     * exist only when the view was built in default mode. The shadow triple is passed through
     * unchanged either way.
     */
    public void setShadowShow(boolean isShadow) {
        if (isShadow) {
            adapter.setdata(
                    normalIcons,
                    selectedIcons,
                    titleIds,
                    shadowIcons,
                    shadowSelectedIcons,
                    shadowTitleIds
            );
        } else {
            adapter.setdata(
                    altNormalIcons,
                    altSelectedIcons,
                    altTitles,
                    shadowIcons,
                    shadowSelectedIcons,
                    shadowTitleIds
            );
        }
        // notifyDataSetChanged rebinds every row, because the tab count can change between 10 and
        // 9.
        adapter.notifyDataSetChanged();
        invalidate();
    }

    public void setisfull(boolean isfull) {
        if (adapter != null) {
            adapter.setisfull(isfull);
        }
    }
}
