/*
 * Builds one collage layout state from the callbacks of a layout parser. Each rectangle or line
 * arrives in coordinates relative to baseSize and is rescaled in place through ScreenScaler. Each
 * rectangle then becomes an ImageLayout subtype, and all of them are added to, and linked back to,
 * the single CollageLayoutState. Line-based layouts find their control lines by name among the
 * lines already collected, so those lines must be reported before the rectangles that name them.
 * onExtras calls ScreenScaler.init, and the scaling callbacks reach ScreenScaler through
 * getInstance.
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

import pic.blur.collage.collage.core.ControlLine;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.collage.core.LinePathImageLayout;
import pic.blur.collage.collage.core.ShapePathImageLayout;
import pic.blur.collage.collage.core.SpecialShapePathImageLayout;
import pic.blur.collage.collage.core.MaskHolder;
import pic.blur.collage.collage.LayoutSpec;
import pic.blur.collage.collage.ImageBorderDraw;
import pic.blur.collage.collage.Border;
import pic.blur.collage.collage.LayoutDrawer;
import pic.blur.collage.collage.ScreenScaler;
import pic.blur.collage.collage.SvgPathParser;

/**
 * Only onExtras, the two line callbacks and onRectLayout do work; the binding, control, sticker
 * and tilt callbacks ignore their arguments.
 */
public class PuzzleLayoutLoader implements LayoutParseListener {
    /**
     * The one state every built layout is added to and pointed back at, returned unchanged by
     * getLayoutPuzzle.
     */
    private CollageLayoutState layoutPuzzle = new CollageLayoutState();

    /**
     * Created on the first onPublicLine call and null until then; a layout that names one of these
     * lines holds the same object as every other layout naming it.
     */
    private List<ControlLine> publicLines;

    /**
     * Created on the first onPrivateLine call; each layout that names one of these lines gets its
     * own clone.
     */
    private List<ControlLine> privateLines;

    /**
     * Size of the source coordinate space, passed to scaleByRatio to convert parsed coordinates to
     * screen coordinates.
     */
    private int baseSize;

    private Context context;

    /**
     * The state starts neither interactive nor enabled; nothing in this class turns either flag
     * back on.
     */
    public PuzzleLayoutLoader(Context context, int baseSize) {
        this.context = context;
        this.layoutPuzzle.setInteractive(false);
        this.layoutPuzzle.setEnabled(false);
        this.baseSize = baseSize;
    }

    /**
     * Splits each tag on hyphens and maps the first part to the second, so "left-top" becomes left
     * to top and "a-b-c" becomes a to b. Null tags yield an empty map, a later duplicate key
     * overwrites an earlier one, and an entry that throws JSONException is logged and skipped.
     */
    private Map<String, String> parsePaddingOrientation(LayoutSpec spec) {
        JSONArray tags = spec.getTags();
        HashMap orientations = new HashMap();
        if (tags != null) {
            for (int i = 0; i < tags.length(); i++) {
                try {
                    String[] split = tags.getString(i).split("-");
                    orientations.put(split[0], split[1]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return orientations;
    }

    /**
     * The spec's name holds a JSON array of mask objects. For each object it opens the
     * PathMaskPath asset as XML, takes the d attribute of the first path element and parses it
     * into a Path. A JSONException is caught outside the loop, so it stops the remaining masks,
     * while the masks already added stay.
     */
    private void addShapeMasks(LayoutSpec spec, ShapePathImageLayout shapePathImageLayout, Rect rect) {
        JSONArray maskArray;
        try {
            maskArray = new JSONArray(spec.getName());
            for (int i = 0; i < maskArray.length(); i++) {
                JSONObject maskObject = maskArray.getJSONObject(i);
                String nodeValue;
                try (InputStream maskStream = this.context.getAssets().open(maskObject.getString("PathMaskPath"))) {
                    // Any failure while opening or parsing the asset leaves nodeValue null rather
                    // than skipping the mask.
                    nodeValue = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(maskStream).getDocumentElement().getElementsByTagName("path").item(0).getAttributes().getNamedItem("d").getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    nodeValue = null;
                }
                Path path = null;
                try {
                    path = new SvgPathParser().parsePath(nodeValue);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Scaling 1000 and dividing back gives a per-unit factor; for example, if
                // scaleWidth(1000) returned 1500, the path would be scaled by 1.5.
                float scaleWidth = ScreenScaler.getInstance().scaleWidth(1000.0f) / 1000.0f;
                MaskHolder maskHolder = new MaskHolder();
                maskHolder.setPath(path, scaleWidth);
                // isNull is true both for an absent key and for a JSON null, so the gravity is set
                // only when a value is given.
                if (!maskObject.isNull("PathMaskGravity")) {
                    String gravityName = maskObject.getString("PathMaskGravity");
                    // Gravity names map to android.view.Gravity constants
                    int gravity = Gravity.TOP;
                    // "top" keeps TOP, "bottom" gives BOTTOM, "right", "left" and "center" give
                    // their constants, and any other name, "no_gravity" included, gives
                    // NO_GRAVITY.
                    if ("bottom".equals(gravityName)) {
                        gravity = Gravity.BOTTOM;
                    } else if (!"top".equals(gravityName)) {
                        gravity = "right".equals(gravityName) ? Gravity.RIGHT : "left".equals(gravityName) ? Gravity.LEFT : "center".equals(gravityName) ? Gravity.CENTER : "no_gravity".equals(gravityName) ? Gravity.NO_GRAVITY : Gravity.NO_GRAVITY;
                    }
                    maskHolder.setGravity(gravity);
                }
                if (!maskObject.isNull("PathMaskOnly")) {
                    maskHolder.setMaskOnly(maskObject.getBoolean("PathMaskOnly"));
                }
                shapePathImageLayout.addMaskHolder(maskHolder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like addShapeMasks, but it reads more keys and can load a small mask variant.
     */
    private void addSpecialShapeMasks(LayoutSpec spec, SpecialShapePathImageLayout specialShapePathImageLayout, Rect rect) {
        JSONArray maskArray;
        try {
            maskArray = new JSONArray(spec.getName());
            for (int i = 0; i < maskArray.length(); i++) {
                JSONObject maskObject = maskArray.getJSONObject(i);
                String nodeValue;
                // optString returns an empty string for a missing key, so the small asset path is
                // used only when it is present and non-empty; otherwise the asset is read from
                // PathMaskPath.
                try (InputStream stream = maskObject.optString("PathMaskPathSmall").equals("") ? this.context.getAssets().open(maskObject.getString("PathMaskPath")) : this.context.getAssets().open(maskObject.optString("PathMaskPathSmall"))) {
                    nodeValue = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement().getElementsByTagName("path").item(0).getAttributes().getNamedItem("d").getNodeValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    nodeValue = null;
                }
                Path path = null;
                try {
                    path = new SvgPathParser().parsePath(nodeValue);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                float scaleWidth = ScreenScaler.getInstance().scaleWidth(1000.0f) / 1000.0f;
                MaskHolder maskHolder = new MaskHolder();
                // The same test decides where the Path is stored: a path read from the small asset
                // goes to setSmallMaskPath, and the main path goes to setPath.
                if (maskObject.optString("PathMaskPathSmall").equals("")) {
                    maskHolder.setPath(path, scaleWidth);
                } else {
                    maskHolder.setSmallMaskPath(path, scaleWidth);
                }
                if (!maskObject.isNull("PathMaskGravity")) {
                    String gravityName = maskObject.getString("PathMaskGravity");
                    int gravity = Gravity.TOP;
                    if ("bottom".equals(gravityName)) {
                        gravity = Gravity.BOTTOM;
                    } else if (!"top".equals(gravityName)) {
                        gravity = "right".equals(gravityName) ? Gravity.RIGHT : "left".equals(gravityName) ? Gravity.LEFT : "center".equals(gravityName) ? Gravity.CENTER : "no_gravity".equals(gravityName) ? Gravity.NO_GRAVITY : Gravity.NO_GRAVITY;
                    }
                    maskHolder.setGravity(gravity);
                }
                if (!maskObject.isNull("PathMaskname")) {
                    maskHolder.setMaskName(maskObject.getString("PathMaskname"));
                }
                // The second gravity uses the same name-to-constant mapping as the first.
                if (!maskObject.isNull("PathMaskGravity2")) {
                    String secondGravityName = maskObject.getString("PathMaskGravity2");
                    int secondGravity = Gravity.TOP;
                    if ("bottom".equals(secondGravityName)) {
                        secondGravity = Gravity.BOTTOM;
                    } else if (!"top".equals(secondGravityName)) {
                        secondGravity = "right".equals(secondGravityName) ? Gravity.RIGHT : "left".equals(secondGravityName) ? Gravity.LEFT : "center".equals(secondGravityName) ? Gravity.CENTER : "no_gravity".equals(secondGravityName) ? Gravity.NO_GRAVITY : Gravity.NO_GRAVITY;
                    }
                    maskHolder.setSecondGravity(secondGravity);
                }
                if (!maskObject.isNull("PathMaskOnly")) {
                    maskHolder.setMaskOnly(maskObject.getBoolean("PathMaskOnly"));
                }
                if (!maskObject.isNull("PathMaskPart")) {
                    maskHolder.setMaskPart(maskObject.getInt("PathMaskPart"));
                }
                specialShapePathImageLayout.addMaskHolder(maskHolder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExtras(Border border) {
        // The border is stored on the shared state before the scaler is initialised.
        this.layoutPuzzle.setExtras(border);
        ScreenScaler.init(this.context);
    }

    @Override
    public void onHorizontalBinding(String name, List<String> topRects, List<String> bottomRects) {
    }

    @Override
    public void onHorizontalControl(String name, Rect relativeRect) {
    }

    /**
     * Rescales the caller's Rect in place, truncating each side to int, so the caller's object is
     * changed too.
     */
    @Override
    public void onPrivateLine(String name, Rect rect) {
        if (this.privateLines == null) {
            this.privateLines = new ArrayList();
        }
        ScreenScaler instance = ScreenScaler.getInstance();
        rect.left = (int) instance.scaleByRatio(rect.left, this.baseSize);
        rect.right = (int) instance.scaleByRatio(rect.right, this.baseSize);
        rect.top = (int) instance.scaleByRatio(rect.top, this.baseSize);
        rect.bottom = (int) instance.scaleByRatio(rect.bottom, this.baseSize);
        // The ControlLine copies the scaled values, so later changes to rect do not reach it.
        this.privateLines.add(new ControlLine(name, rect.left, rect.top, rect.right, rect.bottom));
    }

    /**
     * borderFromY, borderMin and borderMax are accepted but not used; only the name and the scaled
     * rectangle are kept.
     */
    @Override
    public void onPublicLine(String name, Rect rect, boolean borderFromY, float borderMin, float borderMax) {
        if (this.publicLines == null) {
            this.publicLines = new ArrayList();
        }
        ScreenScaler instance = ScreenScaler.getInstance();
        rect.left = (int) instance.scaleByRatio(rect.left, this.baseSize);
        rect.right = (int) instance.scaleByRatio(rect.right, this.baseSize);
        rect.top = (int) instance.scaleByRatio(rect.top, this.baseSize);
        rect.bottom = (int) instance.scaleByRatio(rect.bottom, this.baseSize);
        this.publicLines.add(new ControlLine(name, rect.left, rect.top, rect.right, rect.bottom));
    }

    @Override
    public void onRectLayout(String name, Rect rect, LayoutSpec spec) {
        ScreenScaler instance = ScreenScaler.getInstance();
        rect.left = (int) instance.scaleByRatio(rect.left, this.baseSize);
        rect.right = (int) instance.scaleByRatio(rect.right, this.baseSize);
        rect.top = (int) instance.scaleByRatio(rect.top, this.baseSize);
        rect.bottom = (int) instance.scaleByRatio(rect.bottom, this.baseSize);
        ImageLayout imageLayout;
        if (spec.isSelected()) {
            if ("special_shape".equals(spec.getSummary())) {
                SpecialShapePathImageLayout specialShapePathImageLayout = new SpecialShapePathImageLayout(this.context, 0);
                imageLayout = specialShapePathImageLayout;
                addSpecialShapeMasks(spec, specialShapePathImageLayout, rect);
                imageLayout.setName(name);
            } else if ("shape".equals(spec.getSummary())) {
                ShapePathImageLayout shapePathImageLayout = new ShapePathImageLayout(this.context, 0);
                imageLayout = shapePathImageLayout;
                addShapeMasks(spec, shapePathImageLayout, rect);
                imageLayout.setName(name);
            } else {
                LinePathImageLayout linePathImageLayout = new LinePathImageLayout(this.context);
                imageLayout = linePathImageLayout;
                imageLayout.setName(name);
                // The thumbnail holds a comma-separated list of line names. Each name is looked up
                // with indexOf, using a placeholder line at zero coordinates, so a match depends
                // on ControlLine.equals treating that placeholder as equal to the stored line.
                // Public lines are searched first, and names found in neither list are dropped
                // without notice.
                String[] split = spec.getThumbnail().split(",");
                ArrayList lines = new ArrayList();
                for (String lineName : split) {
                    ControlLine controlLine = new ControlLine(lineName, 0.0f, 0.0f, 0.0f, 0.0f);
                    // Public lines are shared; private lines are copied per layout
                    int publicIndex = this.publicLines != null ? this.publicLines.indexOf(controlLine) : -1;
                    if (publicIndex != -1) {
                        lines.add(this.publicLines.get(publicIndex));
                    } else {
                        int privateIndex = this.privateLines != null ? this.privateLines.indexOf(controlLine) : -1;
                        if (privateIndex != -1) {
                            try {
                                // Cloning keeps this layout's private line separate, so moving it
                                // does not move the same line in another layout.
                                lines.add(this.privateLines.get(privateIndex).clone());
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                linePathImageLayout.setLineList(lines);
                // The padding map comes from the spec's tags and is set only on line-based
                // layouts.
                linePathImageLayout.setPaddingOrientation(parsePaddingOrientation(spec));
            }
        } else {
            imageLayout = new ImageLayout(this.context);
        }
        if (spec.isVisible()) {
            // If the spec is both visible and pinned, the ImageBorderDraw set next replaces this
            // drawer, because the later setter wins.
            imageLayout.setLayoutDraw(new LayoutDrawer(imageLayout));
        }
        if (spec.isPinned()) {
            imageLayout.setLayoutDraw(new ImageBorderDraw(imageLayout, spec.getPreview()));
        }
        // The bounds come from the already scaled rect, converted to floats.
        imageLayout.setLocationRect(new RectF(rect));
        // The name is set again here so that plain ImageLayouts, which skip the branches above,
        // are named too.
        imageLayout.setName(name);
        // The back-link is set before the layout is added to the shared state.
        imageLayout.setLayoutPuzzle(this.layoutPuzzle);
        imageLayout.setImageExtras(spec);
        this.layoutPuzzle.addImageLayout(imageLayout);
    }

    @Override
    public void onStickerLayout(String name, Rect relativeRect, String stickerPath) {
    }

    @Override
    public void onTiltControl(String name, Rect relativeRect, String line) {
    }

    @Override
    public void onVerticalBinding(String name, List<String> leftRects, List<String> rightRects) {
    }

    @Override
    public void onVerticalControl(String name, Rect relativeRect) {
    }

    public CollageLayoutState getLayoutPuzzle() {
        return this.layoutPuzzle;
    }
}
