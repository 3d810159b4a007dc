/*
 * Reads a collage layout description from a JSON object and reports each part to a
 * LayoutParseListener, keeping no state of its own. Everything is read from the "data" object, and
 * callbacks fire in a fixed order: extras once, then public lines, private lines, image rects,
 * stickers, horizontal, vertical and tilt controls, and finally horizontal and vertical bindings.
 * Optional keys fall back to defaults, but "data", "rect" and the required fields of each entry
 * must exist. A JSONException at any point ends parsing, and calls already made to the listener
 * are not undone.
 */
package pic.blur.collage.collage.config;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pic.blur.collage.collage.Border;
import pic.blur.collage.collage.LayoutSpec;

public class LayoutJsonParser {

    public void parse(JSONObject rootObj, LayoutParseListener listener) {
        try {
            JSONObject dataObj = rootObj.getJSONObject("data");
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // gives a Border with only shadowSelected set to false and every other field at the
            // Border's own defaults.
            if (dataObj.isNull("puzzle_extras")) {
                Border extras = new Border();
                extras.setShadowSelected(false);
                listener.onExtras(extras);
            } else {
                JSONObject extrasObj = dataObj.getJSONObject("puzzle_extras");
                boolean blurBackground = false;
                int blurNumber = 0;
                boolean isCircle = false;
                boolean isImage = false;
                String imageName = "";
                boolean hasShadow = false;
                boolean isMaskImage = false;
                String maskImagePath = "";
                boolean overlap = false;
                // Each extras key is optional and these are the values used when it is absent; for
                // example, an extras object of {"circular": true} gives a circular Border with
                // scaleWH 1, no blur and no shadow.
                float scale = 1;
                if (!extrasObj.isNull("blur_background")) {
                    blurBackground = extrasObj.getBoolean("blur_background");
                }
                if (!extrasObj.isNull("blur_image_number")) {
                    blurNumber = extrasObj.getInt("blur_image_number");
                }
                if (!extrasObj.isNull("circular")) {
                    isCircle = extrasObj.getBoolean("circular");
                }
                if (!extrasObj.isNull("isImageBackground")) {
                    isImage = extrasObj.getBoolean("isImageBackground");
                }
                if (!extrasObj.isNull("imageName")) {
                    imageName = extrasObj.getString("imageName");
                }
                if (!extrasObj.isNull("shadowSelected")) {
                    hasShadow = extrasObj.getBoolean("shadowSelected");
                }
                if (!extrasObj.isNull("isMaskImage")) {
                    isMaskImage = extrasObj.getBoolean("isMaskImage");
                }
                if (isMaskImage && !extrasObj.isNull("isMaskImage")) {
                    maskImagePath = extrasObj.getString("maskImagePath");
                }
                if (!extrasObj.isNull("isoverlap")) {
                    overlap = extrasObj.getBoolean("isoverlap");
                }
                // getDouble also accepts integer JSON values, so {"scaleWH": 2} becomes 2.0f.
                if (!extrasObj.isNull("scaleWH")) {
                    scale = (float) extrasObj.getDouble("scaleWH");
                }
                Border extras = new Border();
                extras.setBlurBackground(blurBackground);
                extras.setBlurImageNumber(blurNumber);
                extras.setCircular(isCircle);
                extras.setImageBackground(isImage);
                extras.setMaskImage(isMaskImage);
                extras.setShadowSelected(hasShadow);
                extras.setOverlap(overlap);
                extras.setScaleWH(scale);

                // The image name and mask path reach the Border only when their flag is true, so a
                // name given with isImageBackground false is dropped.
                if (isImage)
                    extras.setImageName(imageName);
                if (isMaskImage)
                    extras.setMaskImagePath(maskImagePath);

                listener.onExtras(extras);
            }

            if (!dataObj.isNull("public_lines")) {
                JSONArray array = dataObj.getJSONArray("public_lines");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String name = obj.getString("name");
                    JSONArray position = obj.getJSONArray("position");
                    // position holds left, top, right, bottom
                    int[] points = new int[4];
                    // Entries fill points in order. Fewer than four leave the rest at 0, while a
                    // fifth entry indexes past the array and throws
                    // ArrayIndexOutOfBoundsException, which the JSONException handler does not
                    // catch. The same loop is repeated for every section below.
                    for (int j = 0; j < position.length(); j++) {
                        points[j] = position.getInt(j);
                    }
                    boolean borderFromY = false;
                    // -1 tells the listener a limit was not given; getInt truncates a fractional
                    // JSON number, so 12.7 arrives as 12.0f.
                    float borderMin = -1;
                    float borderMax = -1;
                    if (!obj.isNull("border_from_y")) {
                        borderFromY = obj.getBoolean("border_from_y");
                    }
                    if (!obj.isNull("border_min")) {
                        borderMin = obj.getInt("border_min");
                    }
                    if (!obj.isNull("border_max")) {
                        borderMax = obj.getInt("border_max");
                    }
                    listener.onPublicLine(name, new Rect(points[0], points[1], points[2], points[3]), borderFromY, borderMin, borderMax);
                }
            }

            if (!dataObj.isNull("private_lines")) {
                JSONArray array = dataObj.getJSONArray("private_lines");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String name = obj.getString("name");
                    JSONArray position = obj.getJSONArray("position");
                    int[] points = new int[4];
                    for (int j = 0; j < position.length(); j++) {
                        points[j] = position.getInt(j);
                    }
                    listener.onPrivateLine(name, new Rect(points[0], points[1], points[2], points[3]));
                }
            }


            // Unlike the other sections, "rect" has no isNull check. A layout without it throws
            // here, after extras and lines were already reported, and no rects, stickers, controls
            // or bindings are delivered.
            JSONArray layoutArray = dataObj.getJSONArray("rect");
            for (int i = 0; i < layoutArray.length(); i++) {
                JSONObject layoutObj = layoutArray.getJSONObject(i);
                String name = layoutObj.getString("name");
                JSONArray position = layoutObj.getJSONArray("position");
                int[] points = new int[4];
                for (int j = 0; j < position.length(); j++) {
                    points[j] = position.getInt(j);
                }
                boolean horizontalFlip = false;
                boolean verticalFlip = false;
                // -1 goes to setOrder when the entry names no image.
                int image_serial = -1;

                String gravity = null;
                boolean maskImageLayout = false;
                boolean maskLayoutBorder = false;

                String border_to_round = null;
                String border_round_data = null;

                String circularGravity = null;
                boolean circular = false;
                if (!layoutObj.isNull("flip_horizontal")) {
                    horizontalFlip = layoutObj.getBoolean("flip_horizontal");
                }
                if (!layoutObj.isNull("flip_vertical")) {
                    verticalFlip = layoutObj.getBoolean("flip_vertical");
                }
                if (!layoutObj.isNull("image")) {
                    image_serial = layoutObj.getInt("image");
                }
                // circularGravity is read whenever the "circular" key is present, even when its
                // value is false, and stays null when "circular" is absent.
                if (!layoutObj.isNull("circular")) {
                    circular = layoutObj.getBoolean("circular");
                    if (!layoutObj.isNull("circularGravity")) {
                        circularGravity = layoutObj.getString("circularGravity");
                    }
                }
                if (!layoutObj.isNull("isMaskLayout")) {
                    maskImageLayout = layoutObj.getBoolean("isMaskLayout");
                }
                if (!layoutObj.isNull("PathMaskFlag")) {
                    maskLayoutBorder = layoutObj.getBoolean("PathMaskFlag");
                }
                if (!layoutObj.isNull("PathMaskType")) {
                    border_to_round = layoutObj.getString("PathMaskType");
                }
                if (!layoutObj.isNull("PathMaskData")) {
                    border_round_data = layoutObj.getString("PathMaskData");
                }


                // JSON keys land on LayoutSpec setters with different names: maskImagePath to
                // setPreview with setPinned, PathMaskFlag, PathMaskType and PathMaskData to
                // setSelected, setSummary and setName, line_order to setThumbnail, change_line to
                // setItems, positionType to setUrl, padding_orientation to setTags, and the flips,
                // image index and circular flag to setEnabled, setLocked, setOrder and setVisible.
                LayoutSpec layoutSpec = new LayoutSpec();
                // The mask path is applied only when the layout is flagged as a mask and also has
                // a path; otherwise setPinned is never called and LayoutSpec keeps its own
                // default.
                if (maskImageLayout && !layoutObj.isNull("maskImagePath")) {
                    layoutSpec.setPinned(maskImageLayout);
                    layoutSpec.setPreview(layoutObj.getString("maskImagePath"));
                }
                // Type and data are applied only when PathMaskFlag is true; if either key is
                // missing, null is passed for it.
                if (maskLayoutBorder) {
                    layoutSpec.setSelected(maskLayoutBorder);
                    layoutSpec.setSummary(border_to_round);
                    layoutSpec.setName(border_round_data);
                }
                if (!layoutObj.isNull("line_order")) {
                    gravity = layoutObj.getString("line_order");
                }
                if (!layoutObj.isNull("change_line")) {
                    // change_line and padding_orientation are handed over as the JSONArray objects
                    // themselves, not converted to lists.
                    layoutSpec.setItems(layoutObj.getJSONArray("change_line"));
                }
                if (!layoutObj.isNull("positionType")) {
                    layoutSpec.setUrl(layoutObj.getString("positionType"));
                }
                if (gravity != null) {
                    layoutSpec.setThumbnail(gravity);
                }

                if (!layoutObj.isNull("padding_orientation")) {
                    layoutSpec.setTags(layoutObj.getJSONArray("padding_orientation"));
                }
                layoutSpec.setEnabled(horizontalFlip);
                layoutSpec.setLocked(verticalFlip);
                layoutSpec.setOrder(image_serial);
                layoutSpec.setVisible(circular);
                layoutSpec.noOp(circularGravity);

                listener.onRectLayout(name, new Rect(points[0], points[1], points[2], points[3]), layoutSpec);
            }

            // Each sticker needs a sticker_path string; if it is missing, the throw stops all
            // later sections, including controls and bindings.
            if (!dataObj.isNull("stickers")) {
                JSONArray array = dataObj.getJSONArray("stickers");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject stickerObj = array.getJSONObject(i);
                    String name = stickerObj.getString("name");
                    JSONArray position = stickerObj.getJSONArray("position");
                    int[] points = new int[4];
                    for (int j = 0; j < position.length(); j++) {
                        points[j] = position.getInt(j);
                    }
                    String stickerPath=stickerObj.getString("sticker_path");
                    listener.onStickerLayout(name, new Rect(points[0], points[1], points[2], points[3]), stickerPath);
                }
            }


            // Horizontal and vertical controls have the same shape, a name and four position
            // values, and differ only in which callback receives them.
            if (!dataObj.isNull("horizontal_control")) {
                JSONArray array = dataObj.getJSONArray("horizontal_control");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String name = obj.getString("name");
                    JSONArray position = obj.getJSONArray("position");
                    int[] points = new int[4];
                    for (int j = 0; j < position.length(); j++) {
                        points[j] = position.getInt(j);
                    }
                    listener.onHorizontalControl(name, new Rect(points[0], points[1], points[2], points[3]));
                }
            }

            if (!dataObj.isNull("vertical_control")) {
                JSONArray array = dataObj.getJSONArray("vertical_control");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String name = obj.getString("name");
                    JSONArray position = obj.getJSONArray("position");
                    int[] points = new int[4];
                    for (int j = 0; j < position.length(); j++) {
                        points[j] = position.getInt(j);
                    }
                    listener.onVerticalControl(name, new Rect(points[0], points[1], points[2], points[3]));
                }
            }

            if (!dataObj.isNull("tilt_control")) {
                JSONArray array = dataObj.getJSONArray("tilt_control");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String name = obj.getString("name");
                    JSONArray position = obj.getJSONArray("position");
                    int[] points = new int[4];
                    for (int j = 0; j < position.length(); j++) {
                        points[j] = position.getInt(j);
                    }
                    // line_name is required and is passed unchanged as the line argument of
                    // onTiltControl.
                    String lineName = obj.getString("line_name");
                    listener.onTiltControl(name, new Rect(points[0], points[1], points[2], points[3]), lineName);
                }
            }

            // Each binding lists rect names for its two sides. The names are passed as given and
            // are not checked against the rects reported earlier; an empty array gives an empty
            // list.
            if (!dataObj.isNull("horizontal_binding")) {
                JSONArray array = dataObj.getJSONArray("horizontal_binding");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String name = obj.getString("name");
                    List<String> topRects = new ArrayList<String>();
                    JSONArray topRectsArray = obj.getJSONArray("top_rect");
                    for (int j = 0; j < topRectsArray.length(); j++) {
                        topRects.add(topRectsArray.getString(j));
                    }
                    List<String> bottomRects = new ArrayList<String>();
                    JSONArray bottomRectsArray = obj.getJSONArray("bottom_rect");
                    for (int j = 0; j < bottomRectsArray.length(); j++) {
                        bottomRects.add(bottomRectsArray.getString(j));
                    }
                    listener.onHorizontalBinding(name, topRects, bottomRects);
                }
            }

            // Same shape as the horizontal bindings, using left_rect and right_rect; both arrays
            // are required.
            if (!dataObj.isNull("vertical_binding")) {
                JSONArray array = dataObj.getJSONArray("vertical_binding");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String name = obj.getString("name");
                    List<String> leftRects = new ArrayList<String>();
                    JSONArray leftRectsArray = obj.getJSONArray("left_rect");
                    for (int j = 0; j < leftRectsArray.length(); j++) {
                        leftRects.add(leftRectsArray.getString(j));
                    }
                    List<String> rightRects = new ArrayList<String>();
                    JSONArray rightArray = obj.getJSONArray("right_rect");
                    for (int j = 0; j < rightArray.length(); j++) {
                        rightRects.add(rightArray.getString(j));
                    }
                    listener.onVerticalBinding(name, leftRects, rightRects);
                }
            }
        } catch (JSONException e) {
            // The exception is only printed and parse returns normally, so a caller cannot tell a
            // partial parse from a complete one.
            e.printStackTrace();
        }
    }
}
