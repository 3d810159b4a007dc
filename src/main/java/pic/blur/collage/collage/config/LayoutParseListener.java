/*
 * Receives a parsed collage layout one part at a time, in the order LayoutJsonParser reads its
 * sections. Every Rect is built from the JSON position values as left, top, right, bottom.
 */
package pic.blur.collage.collage.config;

import android.graphics.Rect;

import java.util.List;

import pic.blur.collage.collage.Border;
import pic.blur.collage.collage.LayoutSpec;

public interface LayoutParseListener {
    void onExtras(Border border);

    /**
     * borderMin and borderMax arrive as -1 when the JSON leaves them out.
     */
    void onPublicLine(String name, Rect rect, boolean borderFromY, float borderMin, float borderMax);

    void onPrivateLine(String name, Rect rect);

    void onRectLayout(String name, Rect relativeRect, LayoutSpec spec);

    void onStickerLayout(String name, Rect relativeRect, String stickerPath);

    void onHorizontalControl(String name, Rect relativeRect);

    void onVerticalControl(String name, Rect relativeRect);

    void onTiltControl(String name, Rect relativeRect, String line);

    void onHorizontalBinding(String name, List<String> topRects, List<String> bottomRects);

    void onVerticalBinding(String name, List<String> leftRects, List<String> rightRects);
}
