/*
 * Builds a collage layout state from layout-parsing callbacks, turning each reported rect,
 * sticker, control, binding and line into a screen-scaled object registered in one shared
 * CollageLayoutState. The rect callbacks scale design coordinates through ScreenScaler and create
 * image, sticker, border or line objects. The binding callbacks then link those objects by name.
 * Private and public control lines are kept in two lists so later rects, tilt controls and
 * visibility rules can look them up by name. getPuzzle hands back the filled state with the
 * smallest rect side applied as its scale.
 */
package pic.blur.collage.collage.config;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

import pic.blur.collage.collage.Border;
import pic.blur.collage.collage.ImageBorderDraw;
import pic.blur.collage.collage.LayoutDrawer;
import pic.blur.collage.collage.LayoutSpec;
import pic.blur.collage.collage.ScreenScaler;
import pic.blur.collage.collage.SvgPathParser;
import pic.blur.collage.collage.core.BaseLayout;
import pic.blur.collage.collage.core.BindingLine;
import pic.blur.collage.collage.core.BorderLine;
import pic.blur.collage.collage.core.ColumnBorder;
import pic.blur.collage.collage.core.ControlLine;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.collage.core.LineVisibilityRule;
import pic.blur.collage.collage.core.LinePathImageLayout;
import pic.blur.collage.collage.core.MaskHolder;
import pic.blur.collage.collage.core.ShapePathImageLayout;
import pic.blur.collage.collage.core.SpecialShapePathImageLayout;
import pic.blur.collage.collage.core.StickerImageLayout;

/**
 * 获得容器下所有layout的布局参数
 */

public class LayoutParser implements LayoutParseListener{

    /**
     * Used to construct every layout and binding line, to open mask assets and to initialize
     * ScreenScaler in onExtras.
     */
    private Context context;

    /**
     * The single state object that every callback fills in; getPuzzle returns this same instance,
     * so one parser builds exactly one state.
     */
    private CollageLayoutState puzzle;
    /**
     * Smallest rect side seen by onRectLayout, taken in design units before scaling. It starts at
     * the design width, so it never exceeds it; for example, rects of 300x200 and 150x400 leave it
     * at 150 when the design width is larger.
     */
    private float minUnit = ScreenScaler.designWidth;

    /**
     * Private lines are cloned for each layout that uses them, while public (fixed) lines are
     * shared. Both lists start empty, so lines must be reported before any rect, tilt
     * control or rule that names them.
     */
    private List<ControlLine> lines = new ArrayList<>();
    private List<ControlLine> fixedLines = new ArrayList<>();

    /**
     * Starts with an empty state; both line lists are already empty from their initializers.
     */
    public LayoutParser(Context context) {
        this.context = context;
        puzzle = new CollageLayoutState();
    }

    /**
     * Builds the visibility rules of a line-path layout from the item's items array, one rule per
     * readable entry, each bound to the given layout and to one fixed reference line; a null array
     * yields an empty list.
     */
    private List<LineVisibilityRule> parseHandlers(LinePathImageLayout layout,LayoutSpec item){
        JSONArray array = item.getItems();
        List<LineVisibilityRule> handlers = new ArrayList<>();
        if(array == null){
            return  handlers;
        }
        LineVisibilityRule handler;
        JSONObject object;
        ScreenScaler scaler = ScreenScaler.getInstance();
        for (int i = 0 ; i < array.length(); ){
            JSONArray lineArray = array;
            try{
                handler = new LineVisibilityRule();
                handler.setLayout(layout);
                object = array.getJSONObject(i);
                String name = object.getString("name");
                // The reference must be a fixed line already reported through onPublicLine, found
                // with indexOf against a probe that carries only the name; if it is absent,
                // indexOf gives -1 and get throws an IndexOutOfBoundsException, which the
                // JSONException handler below does not catch.
                handler.setReferenceLine(fixedLines.get(fixedLines.indexOf(new ControlLine(name, 0.0F, 0.0F, 0.0F, 0.0F))));
                if(!object.isNull("limit")){
                    // limit is a horizontal distance, scaled by width only and truncated to int.
                    int limit = Integer.valueOf(object.getString("limit"));
                    handler.setThreshold((int) scaler.scaleWidthOnly(limit));
                }

                // limit_y is scaled by height and marks the rule as upward; when both keys are
                // present, the limit_y threshold is the one kept because it is set second.
                if(!object.isNull("limit_y")){
                    int limit = Integer.valueOf(object.getString("limit_y"));
                    handler.setThreshold((int) scaler.scaleHeight(limit));
                    handler.setUpward(true);
                }

                // greater_than and less_than accept "cms_add" or "del"; any other string leaves
                // that change unset.
                if(!object.isNull("greater_than")){
                    String style = object.getString("greater_than");
                    if("cms_add".equals(style)){
                        handler.setGreaterChange(LineVisibilityRule.LineChange.ADD);
                    } else if("del".equals(style)){
                        handler.setGreaterChange(LineVisibilityRule.LineChange.DEL);
                    }
                }
                if(!object.isNull("less_than")){
                    String style = object.getString("less_than");
                    if("cms_add".equals(style)){
                        handler.setLessChange(LineVisibilityRule.LineChange.ADD);
                    } else if("del".equals(style)){
                        handler.setLessChange(LineVisibilityRule.LineChange.DEL);
                    }
                }
                // Unlike the two keys above, padding_change accepts "add" rather than "cms_add",
                // plus "del".
                if(!object.isNull("padding_change")){
                    String style = object.getString("padding_change");
                    if("add".equals(style)){
                        handler.setChange(LineVisibilityRule.LineChange.ADD);
                    } else if("del".equals(style)){
                        handler.setChange(LineVisibilityRule.LineChange.DEL);
                    }
                }
                // Each added line is a clone of a private line, so the rule can adjust it without
                // touching the copy held in the lines list.
                if(!object.isNull("add_lines")){
                    lineArray = object.getJSONArray("add_lines");
                    List<ControlLine> list = new ArrayList<>();
                    for(int j = 0; j < lineArray.length(); j++){
                        JSONObject line = lineArray.getJSONObject(j);
                        String lineName = line.getString("name");
                        // The private line must already exist, or get(-1) throws outside the
                        // JSONException handler.
                        ControlLine sourceLine = lines.get(lines.indexOf(new ControlLine(lineName, 0.0F, 0.0F, 0.0F, 0.0F)));
                        try{
                            // If cloning fails, the original private line object is used instead
                            // of a copy.
                            sourceLine = sourceLine.clone();
                        }catch (CloneNotSupportedException e1){
                            e1.printStackTrace();
                        }
                        String preName = line.getString("previous");
                        ControlLine preLine = new ControlLine(preName, 0.0F, 0.0F, 0.0F, 0.0F);
                        // The previous line resolves first to a shared fixed line, then to a clone
                        // of a private line, and otherwise to null.
                        int index = fixedLines.indexOf(preLine);
                        if(index != -1){
                            preLine = fixedLines.get(index);
                        }else {
                            index = lines.indexOf(preLine);
                            try{
                                preLine = index != -1 ? lines.get(index).clone() : null;
                            }catch (CloneNotSupportedException e){
                                e.printStackTrace();
                                preLine = null;
                            }
                        }
                        sourceLine.setPrevious(preLine);
                        list.add(sourceLine);
                    }
                    handler.setLines(list);
                }
                handlers.add(handler);
                i++;
            }catch (JSONException e){
                // the failed item is skipped and parsing continues with the next one
                i++;
                e.printStackTrace();
            }
        }
        return handlers;
    }

    /**
     * Turns each tag string into a map entry by splitting on "-": "a-b" maps a to b, and "a-b-c"
     * also maps a to b because parts after the second are dropped. A later duplicate key
     * overwrites an earlier one, and a null tag array gives an empty map.
     */
    private Map<String,String> parsePaddingOrientation(LayoutSpec item){
        JSONArray array = item.getTags();
        Map<String ,String> map = new HashMap<>();
        if(array != null){
            // the index only advances after an entry was read
            for (int i = 0; i < array.length(); ){
                try {
                    String entry = array.getString(i);
                    String[] pairs = entry.split("-");
                    map.put(pairs[0],pairs[1]);
                    i++;
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Reads the item's name as a JSON array of mask descriptions and adds one MaskHolder per entry
     * to the layout, in array order. A JSONException anywhere stops the loop, and masks already
     * added stay on the layout.
     */
    private void addShapeMasks(LayoutSpec item, ShapePathImageLayout layout,Rect rect){
        try {
            JSONArray array = new JSONArray(item.getName());
            for (int i = 0 ; i < array.length(); i++){
                JSONObject object = array.getJSONObject(i);
                Path path = null;
                String value = null;
                // Opens the asset named by PathMaskPath, parses it as XML and takes the d
                // attribute of the first path element. Any failure is printed and leaves value
                // null.
                try (InputStream in = context.getAssets()
                        .open(object.getString("PathMaskPath"))) {
                    Document document = DocumentBuilderFactory.newInstance()
                            .newDocumentBuilder().parse(in);
                    Node pathNode = document.getDocumentElement()
                            .getElementsByTagName("path").item(0);
                    value = pathNode.getAttributes().getNamedItem("d").getNodeValue();
                } catch (Exception e){
                    e.printStackTrace();
                }
                // If parsing fails, path stays null, but the mask is still created and added.
                try{
                    path = new SvgPathParser().parsePath(value);
                }catch (ParseException e){
                    e.printStackTrace();
                }
                // Ratio of the scaled width to the design width, measured over 1000 units to keep
                // precision; for example, scaleWidth(1000) returning 540 gives 0.54.
                float scale = ScreenScaler.getInstance().scaleWidth(1000.0F)/1000.0F;
                MaskHolder maskHolder = new MaskHolder();
                maskHolder.setPath(path, scale);

                // PathMaskGravity类型（"top","right","left","bottom","center","no_gravity"）
                if (!object.isNull("PathMaskGravity")) {
                    // An unrecognised gravity string maps to NO_GRAVITY, exactly as "no_gravity"
                    // does.
                    String gravity = object.getString("PathMaskGravity");
                    int pathMaskGravity;
                    if ("bottom".equals(gravity)) {
                        pathMaskGravity = Gravity.BOTTOM;
                    } else if ("top".equals(gravity)) {
                        pathMaskGravity = Gravity.TOP;
                    } else if ("right".equals(gravity)) {
                        pathMaskGravity = Gravity.RIGHT;
                    } else if ("left".equals(gravity)) {
                        pathMaskGravity = Gravity.LEFT;
                    } else if ("center".equals(gravity)) {
                        pathMaskGravity = Gravity.CENTER;
                    } else if ("no_gravity".equals(gravity)) {
                        pathMaskGravity = Gravity.NO_GRAVITY;
                    } else {
                        pathMaskGravity = Gravity.NO_GRAVITY;
                    }
                    maskHolder.setGravity(pathMaskGravity);
                }

                if (!object.isNull("PathMaskname")) {
                    String pathname = object.getString("PathMaskname");
                    maskHolder.setMaskName(pathname);
                }

                // PathMaskGravity类型（"top","right","left","bottom","center","no_gravity"）
                if (!object.isNull("PathMaskGravity2")) {
                    // The second gravity uses the same string mapping and is stored separately
                    // through setSecondGravity.
                    String gravity = object.getString("PathMaskGravity2");
                    int pathMaskGravity;
                    if ("bottom".equals(gravity)) {
                        pathMaskGravity = Gravity.BOTTOM;
                    } else if ("top".equals(gravity)) {
                        pathMaskGravity = Gravity.TOP;
                    } else if ("right".equals(gravity)) {
                        pathMaskGravity = Gravity.RIGHT;
                    } else if ("left".equals(gravity)) {
                        pathMaskGravity = Gravity.LEFT;
                    } else if ("center".equals(gravity)) {
                        pathMaskGravity = Gravity.CENTER;
                    } else if ("no_gravity".equals(gravity)) {
                        pathMaskGravity = Gravity.NO_GRAVITY;
                    } else {
                        pathMaskGravity = Gravity.NO_GRAVITY;
                    }
                    maskHolder.setSecondGravity(pathMaskGravity);
                }

                // 遮罩后不显示图片
                if (!object.isNull("PathMaskOnly")) {
                    boolean pathMaskOnly = object.getBoolean("PathMaskOnly");
                    maskHolder.setMaskOnly(pathMaskOnly);
                }

                if (!object.isNull("PathMaskPart")) {
                    // PathMaskPart is read as an int, so a non-numeric value raises JSONException
                    // and ends the mask loop.
                    int pathmaskPart = object.getInt("PathMaskPart");
                    maskHolder.setMaskPart(pathmaskPart);
                }

                layout.addMaskHolder(maskHolder);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Works like addShapeMasks for the special-shape layout, except that it reads no PathMaskname
     * and stores CenterLenth through setMaskPart.
     */
    private void addSpecialShapeMasks(LayoutSpec item, SpecialShapePathImageLayout layout,Rect rect){
        try {
            JSONArray array = new JSONArray(item.getName());
            for (int i = 0 ; i < array.length(); i++){
                JSONObject object = array.getJSONObject(i);
                Path path = null;
                String value = null;
                try (InputStream in = context.getAssets()
                        .open(object.getString("PathMaskPath"))) {
                    Document document = DocumentBuilderFactory.newInstance()
                            .newDocumentBuilder().parse(in);
                    Node pathNode = document.getDocumentElement()
                            .getElementsByTagName("path").item(0);
                    value = pathNode.getAttributes().getNamedItem("d").getNodeValue();
                } catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    path = new SvgPathParser().parsePath(value);
                }catch (ParseException e){
                    e.printStackTrace();
                }
                float scale = ScreenScaler.getInstance().scaleWidth(1000.0F)/1000.0F;
                MaskHolder maskHolder = new MaskHolder();
                maskHolder.setPath(path, scale);

                // PathMaskGravity类型（"top","right","left","bottom","center","no_gravity"）
                if(!object.isNull("PathMaskGravity")){
                    String gravity = object.getString("PathMaskGravity");
                    int pathMaskGravity;
                    if ("bottom".equals(gravity)) {
                        pathMaskGravity = Gravity.BOTTOM;
                    } else if ("top".equals(gravity)) {
                        pathMaskGravity = Gravity.TOP;
                    } else if ("right".equals(gravity)) {
                        pathMaskGravity = Gravity.RIGHT;
                    } else if ("left".equals(gravity)) {
                        pathMaskGravity = Gravity.LEFT;
                    } else if ("center".equals(gravity)) {
                        pathMaskGravity = Gravity.CENTER;
                    } else if ("no_gravity".equals(gravity)) {
                        pathMaskGravity = Gravity.NO_GRAVITY;
                    } else {
                        pathMaskGravity = Gravity.NO_GRAVITY;
                    }
                    maskHolder.setGravity(pathMaskGravity);
                }

                // PathMaskGravity类型（"top","right","left","bottom","center","no_gravity"）
                if(!object.isNull("PathMaskGravity2")){
                    String gravity = object.getString("PathMaskGravity2");
                    int pathMaskGravity;
                    if ("bottom".equals(gravity)) {
                        pathMaskGravity = Gravity.BOTTOM;
                    } else if ("top".equals(gravity)) {
                        pathMaskGravity = Gravity.TOP;
                    } else if ("right".equals(gravity)) {
                        pathMaskGravity = Gravity.RIGHT;
                    } else if ("left".equals(gravity)) {
                        pathMaskGravity = Gravity.LEFT;
                    } else if ("center".equals(gravity)) {
                        pathMaskGravity = Gravity.CENTER;
                    } else if ("no_gravity".equals(gravity)) {
                        pathMaskGravity = Gravity.NO_GRAVITY;
                    } else {
                        pathMaskGravity = Gravity.NO_GRAVITY;
                    }
                    maskHolder.setSecondGravity(pathMaskGravity);
                }

                // 遮罩后不显示图片
                if(!object.isNull("PathMaskOnly")){
                    boolean pathMaskOnly = object.getBoolean("PathMaskOnly");
                    maskHolder.setMaskOnly(pathMaskOnly);
                }
                if(!object.isNull("CenterLenth")){
                    // CenterLenth must be an int; its value is what onRectLayout later reads back
                    // from the first mask to stretch the rect.
                    int pathmaskPart = object.getInt("CenterLenth");
                    maskHolder.setMaskPart(pathmaskPart);
                }
                layout.addMaskHolder(maskHolder);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRectLayout(String name, Rect rect, LayoutSpec item) {
        ScreenScaler scaler = ScreenScaler.getInstance();
        // Both sides are compared before scaling, so minUnit stays in design units.
        minUnit = Math.min(rect.width(),minUnit);
        minUnit = Math.min(rect.height(),minUnit);

        // For "center", all four edges are scaled by width only so the shape keeps its
        // proportions, and the vertical edges are shifted by half the gap between screen height
        // and width; on a 1080x1920 px screen the shift is (1920-1080)/2 = 420.
        if (item.getUrl()!=null && item.getUrl().equals("center")){
            float offset = (scaler.getHeightPx() - scaler.getWidthPx())/2f;
            rect.left = (int) scaler.scaleWidthOnly(rect.left);
            rect.right = (int) scaler.scaleWidthOnly(rect.right);
            rect.top = (int) scaler.scaleWidthOnly(rect.top)+(int)offset;
            rect.bottom = (int) scaler.scaleWidthOnly(rect.bottom)+(int)offset;
        }else {
            rect.left = (int) scaler.scaleWidthOnly(rect.left);
            rect.right = (int) scaler.scaleWidthOnly(rect.right);
            rect.top = (int) scaler.scaleHeight(rect.top);
            rect.bottom = (int) scaler.scaleHeight(rect.bottom);
        }

        ImageLayout layout = null;
        // Selected items get a path-capable layout chosen by summary; every other item gets a
        // plain ImageLayout.
        if(item.isSelected()){
            if ("special_shape".equals(item.getSummary())) {
                layout = new SpecialShapePathImageLayout(context,1);
                addSpecialShapeMasks(item, (SpecialShapePathImageLayout)layout, rect);
                layout.setName(name);
                SpecialShapePathImageLayout layoutShape = (SpecialShapePathImageLayout) layout;
                // Needs at least one mask, and only the first mask decides the adjustment below.
                MaskHolder maskHolder = (MaskHolder) layoutShape.getMaskHolders().get(0);
                if(maskHolder.getCenterLength()!=0){
                    float offset = 0;
                    float sub = 0;
                    // offset comes from the larger screen axis and sub from the other. Half their
                    // difference is pushed outward on the gravity side: offset 120 and sub 80 give
                    // half 20, so BOTTOM moves rect.bottom down by 20 and TOP moves rect.top up by
                    // 20. Other gravities leave the rect unchanged, and the compound assignment
                    // truncates the float result to int.
                    if((int)scaler.getWidthPx()>(int)scaler.getHeightPx()){
                        offset = scaler.scaleWidthOnly(maskHolder.getCenterLength());
                        sub = scaler.scaleHeight(maskHolder.getCenterLength());
                    }else {
                        offset = scaler.scaleHeight(maskHolder.getCenterLength());
                        sub = scaler.scaleWidthOnly(maskHolder.getCenterLength());
                    }

                    float half = (offset-sub)/2.0f;
                    if(maskHolder.getGravity()== Gravity.BOTTOM){
                        rect.bottom += half;
                    }else if(maskHolder.getGravity()==Gravity.TOP){
                        rect.top -= half;
                    }
                }
            } else if("shape".equals(item.getSummary())){
                layout = new ShapePathImageLayout(context,1);
                layout.setName(name);
                addShapeMasks(item, (ShapePathImageLayout) layout,rect);
            } else {
                layout = new LinePathImageLayout(context);
                layout.setName(name);
                // The thumbnail lists comma-separated names of this layout's control lines. Fixed
                // lines are shared by reference, private lines are cloned per layout, and a name
                // matching neither list is silently dropped.
                String[] tokens = item.getThumbnail().split(",");
                List<ControlLine> controlLines = new ArrayList<>();
                int length = tokens.length;
                for(int i = 0; i < length; i++){
                    ControlLine controlLine = new ControlLine(tokens[i], 0.0F, 0.0F, 0.0F, 0.0F);
                    int index = fixedLines.indexOf(controlLine);
                    if(index != -1){
                        controlLines.add(fixedLines.get(index));
                        continue;
                    }

                    index = lines.indexOf(controlLine);
                    if(index != -1) {
                        try {
                            controlLines.add(lines.get(index).clone());
                        }catch (CloneNotSupportedException ex){
                            ex.printStackTrace();
                        }
                    }
                }

                // The rules are parsed with the layout reference before its line list is assigned;
                // they take their lines from the shared lists, not from controlLines.
                List<LineVisibilityRule> handlers = parseHandlers((LinePathImageLayout) layout,item);
                ((LinePathImageLayout) layout).setLineList(controlLines);
                ((LinePathImageLayout) layout).setHandlers(handlers);
                ((LinePathImageLayout) layout).setPaddingOrientation(parsePaddingOrientation(item));
            }
        }else {
            layout = new ImageLayout(context);
        }
        // pinned is checked after visible, so when both are set the border drawer is the last one
        // passed to setLayoutDraw. When neither is set, no drawer is assigned here.
        if(item.isVisible()){
            LayoutDrawer drawer = new LayoutDrawer(layout);
            layout.setLayoutDraw(drawer);
        }
        if(item.isPinned()){
            ImageBorderDraw draw = new ImageBorderDraw(layout,item.getPreview());
            layout.setLayoutDraw(draw);
        }
        // The location is taken from the already scaled rect. The name is set again for every
        // branch, so the plain ImageLayout gets its name here, and registration happens last.
        layout.setLocationRect(new RectF(rect));
        layout.setName(name);
        layout.setLayoutPuzzle(puzzle);
        layout.setImageExtras(item);
        puzzle.addImageLayout(layout);
    }

    @Override
    public void onStickerLayout(String name, Rect rect, String src) {
        ScreenScaler scaler = ScreenScaler.getInstance();
        rect.left = (int) scaler.scaleWidthOnly(rect.left);
        rect.right = (int) scaler.scaleWidthOnly(rect.right);
        rect.top = (int) scaler.scaleHeight(rect.top);
        rect.bottom = (int) scaler.scaleHeight(rect.bottom);
        StickerImageLayout layout = new StickerImageLayout(context);
        layout.setName(name);
        layout.setImagePathFile(src);
        layout.setLocationRect(new RectF(rect));
        puzzle.addStickerLayout(layout);
    }

    @Override
    public void onVerticalControl(String name, Rect rect) {
        ScreenScaler scaler = ScreenScaler.getInstance();
        // The rect is widened by 36 design units on each side before scaling to give a wider touch
        // band; for example, edges 500 and 502 become 464 and 538 before scaling.
        rect.left = (int) scaler.scaleWidthOnly(rect.left - 36);
        rect.right = (int) scaler.scaleWidthOnly(rect.right + 36);
        rect.top = (int) scaler.scaleHeight(rect.top) ;
        rect.bottom = (int) scaler.scaleHeight(rect.bottom);
        ColumnBorder columnBorder = new ColumnBorder();
        columnBorder.setLayerName(name);
        columnBorder.setLocationRect(new RectF(rect));
        puzzle.addLayer(columnBorder);
    }

    @Override
    public void onTiltControl(String name, Rect rect, String reference) {
        ScreenScaler scaler = ScreenScaler.getInstance();
        rect.left = (int) scaler.scaleWidthOnly(rect.left);
        rect.right = (int) scaler.scaleWidthOnly(rect.right);
        rect.top = (int) scaler.scaleHeight(rect.top);
        rect.bottom = (int) scaler.scaleHeight(rect.bottom);
        BindingLine bindingLine = new BindingLine(context);
        bindingLine.setLayerName(name);
        bindingLine.setLocationRect(new RectF(rect));
        ControlLine line = fixedLines.get(fixedLines.indexOf(new ControlLine(reference, 0.0F, 0.0F, 0.0F, 0.0F)));
        bindingLine.setBoundLine(line);
        puzzle.addBinding(bindingLine);
    }

    @Override
    public void onHorizontalControl(String name, Rect rect) {
        ScreenScaler scaler = ScreenScaler.getInstance();
        rect.left = (int) scaler.scaleWidthOnly(rect.left);
        rect.right = (int) scaler.scaleWidthOnly(rect.right);
        // Mirrors onVerticalControl on the vertical axis: top and bottom widen by 36 design units
        // before scaling.
        rect.top = (int) scaler.scaleHeight(rect.top - 36);
        rect.bottom = (int) scaler.scaleHeight(rect.bottom + 36);
        BorderLine borderLine = new BorderLine();
        borderLine.setLayerName(name);
        borderLine.setLocationRect(new RectF(rect));
        puzzle.addBorderLine(borderLine);
    }

    @Override
    public void onVerticalBinding(String name, List<String> left, List<String> right) {
        List<? extends BaseLayout> columnBorders = puzzle.getLayers();
        for (BaseLayout border : columnBorders){
            if(border.getName().equals(name)){
                for (String s : left){
                    List<? extends BaseLayout> layouts = puzzle.getImageLayouts();
                    for (BaseLayout layout : layouts){
                        if(layout.getName().equals(s)){
                            border.addLeftLayout(layout);
                        }
                    }
                    List<? extends BaseLayout> borderLines = puzzle.getBorderLines();
                    for (BaseLayout borderLine : borderLines){
                        if(borderLine.getName().equals(s)){
                            border.addLeftLayout(borderLine);
                        }
                    }
                    List<? extends BaseLayout> layers = puzzle.getLayers();
                    for (BaseLayout layer : layers){
                        if(layer.getName().equals(s)){
                            border.addLeftLayout(layer);
                        }
                    }
                }

                for (String s : right){
                    List<? extends BaseLayout> layouts = puzzle.getImageLayouts();
                    for (BaseLayout layout : layouts){
                        if(layout.getName().equals(s)){
                            border.addRightLayout(layout);
                        }
                    }
                    List<? extends BaseLayout> borderLines = puzzle.getBorderLines();
                    for (BaseLayout borderLine : borderLines){
                        if(borderLine.getName().equals(s)){
                            border.addRightLayout(borderLine);
                        }
                    }
                    List<? extends BaseLayout> layers = puzzle.getLayers();
                    for (BaseLayout layer : layers){
                        if(layer.getName().equals(s)){
                            border.addRightLayout(layer);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHorizontalBinding(String name, List<String> top, List<String> bottom) {
        List<? extends BaseLayout> borderLines = puzzle.getBorderLines();
        for (BaseLayout line : borderLines){
            if(line.getName().equals(name)){
                for (String s : top){
                    List<? extends BaseLayout> layouts = puzzle.getImageLayouts();
                    for (BaseLayout layout : layouts){
                        if(layout.getName().equals(s)){
                            line.addTopLayout(layout);
                        }
                    }
                    List<? extends BaseLayout> layers = puzzle.getLayers();
                    for (BaseLayout layer : layers){
                        if(layer.getName().equals(s)){
                            line.addTopLayout(layer);
                        }
                    }
                    List<? extends BaseLayout> candidateLines = puzzle.getBorderLines();
                    for (BaseLayout borderLine : candidateLines){
                        if(borderLine.getName().equals(s)){
                            line.addTopLayout(borderLine);
                        }
                    }
                }

                for (String s : bottom){
                    List<? extends BaseLayout> layouts = puzzle.getImageLayouts();
                    for (BaseLayout layout : layouts){
                        if(layout.getName().equals(s)){
                            line.addBottomLayout(layout);
                        }
                    }
                    List<? extends BaseLayout> layers = puzzle.getLayers();
                    for (BaseLayout layer : layers){
                        if(layer.getName().equals(s)){
                            line.addBottomLayout(layer);
                        }
                    }
                    List<? extends BaseLayout> candidateLines = puzzle.getBorderLines();
                    for (BaseLayout borderLine : candidateLines){
                        if(borderLine.getName().equals(s)){
                            line.addBottomLayout(borderLine);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onExtras(Border border) {
        puzzle.setExtras(border);
        ScreenScaler.init(context);
    }

    @Override
    public void onPrivateLine(String name,Rect rect){
        if(lines == null){
            lines = new ArrayList<>();
        }
        ScreenScaler scaler = ScreenScaler.getInstance();
        rect.left = (int) scaler.scaleWidthOnly(rect.left);
        rect.right = (int) scaler.scaleWidthOnly(rect.right);
        rect.top = (int) scaler.scaleHeight(rect.top);
        rect.bottom = (int) scaler.scaleHeight(rect.bottom);
        ControlLine line = new ControlLine(name,rect.left,rect.top,rect.right,rect.bottom);
        lines.add(line);
        puzzle.addControlLine(line);
    }

    @Override
    public void onPublicLine(String name, Rect rect, boolean isVertical, float startX, float endX) {
        if(fixedLines == null){
            fixedLines = new ArrayList<>();
        }
        ScreenScaler scaler = ScreenScaler.getInstance();
        rect.left = (int) scaler.scaleWidthOnly(rect.left);
        rect.right = (int) scaler.scaleWidthOnly(rect.right);
        rect.top = (int) scaler.scaleHeight(rect.top);
        rect.bottom = (int) scaler.scaleHeight(rect.bottom);
        // A public line is flagged fixed and shared by reference with every layout and rule that
        // names it.
        ControlLine line = new ControlLine(name,rect.left,rect.top,rect.right,rect.bottom);
        line.setFixed(true);
        line.setVertical(isVertical);
        // The limits are along the line's moving axis: y for a vertical line, x otherwise.
        line.setStartX(isVertical ? scaler.scaleHeight(startX) : scaler.scaleWidthOnly(startX));
        // Example: for a vertical line with endX 800, the limit becomes scaleHeight(800); for a
        // horizontal line it would be scaleWidthOnly(800).
        line.setEndX(isVertical ? scaler.scaleHeight(endX) : scaler.scaleWidthOnly(endX));
        fixedLines.add(line);
        puzzle.addControlLine(line);
    }

    /**
     * Applies minUnit as the scale on every call, so it should be called only after all rects have
     * been reported.
     */
    public CollageLayoutState getPuzzle() {
        puzzle.setScale(minUnit);
        return puzzle;
    }
}
