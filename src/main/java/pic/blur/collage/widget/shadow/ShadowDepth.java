/*
 * Holds one fixed set of shadow parameters per depth constant. Alphas are returned as stored,
 * while offsets and blurs are stored in dp and converted to pixels on each call, using the density
 * of the context passed in. Nothing is cached, so the getters need no call order.
 */
package pic.blur.collage.widget.shadow;

import android.content.Context;

/**
 * Material elevation shadows: each depth is a sharp top shadow and a soft bottom one, given as
 * alpha (0–255), vertical offset and blur in dp.
 */
public enum ShadowDepth {
    /**
     * Arguments follow the constructor's order: both alphas, then both vertical offsets, then both
     * blurs, top before bottom in each pair.
     */
    Depth3(59, 48, 6f, 10f, 6f, 20f);

    private final int alphaTopShadow;
    private final int alphaBottomShadow;
    private final float offsetYTopShadow;
    private final float offsetYBottomShadow;
    private final float blurTopShadow;
    private final float blurBottomShadow;

    ShadowDepth(int alphaTop, int alphaBottom, float offsetTop, float offsetBottom, float blurTop, float blurBottom) {
        alphaTopShadow = alphaTop;
        alphaBottomShadow = alphaBottom;
        offsetYTopShadow = offsetTop;
        offsetYBottomShadow = offsetBottom;
        blurTopShadow = blurTop;
        blurBottomShadow = blurBottom;
    }

    public int getAlphaTopShadow() {
        return alphaTopShadow;
    }

    public int getAlphaBottomShadow() {
        return alphaBottomShadow;
    }

    /**
     * The value is recomputed on every call, so on a density-2 screen Depth3's 6 dp top offset
     * returns 12 px and its 10 dp bottom offset returns 20 px.
     */
    public float getOffsetYTopShadowPx(Context context) {
        return offsetYTopShadow * context.getResources().getDisplayMetrics().density;
    }

    public float getOffsetYBottomShadowPx(Context context) {
        return offsetYBottomShadow * context.getResources().getDisplayMetrics().density;
    }

    public float getBlurTopShadowPx(Context context) {
        return blurTopShadow * context.getResources().getDisplayMetrics().density;
    }

    public float getBlurBottomShadowPx(Context context) {
        return blurBottomShadow * context.getResources().getDisplayMetrics().density;
    }
}
