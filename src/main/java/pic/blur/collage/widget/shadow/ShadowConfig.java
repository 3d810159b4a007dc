/*
 * Carries the alpha, blur radius and vertical offset for a top and a bottom shadow layer, filled
 * from a ShadowDepth by readFrom. Offsets and blurs are in px, converted using the given Context.
 */
package pic.blur.collage.widget.shadow;

import android.content.Context;

public class ShadowConfig {
    public int alphaBottom;
    public int alphaTop;
    public float blurBottom;
    public float blurTop;
    public float offsetBottom;
    public float offsetTop;

    public void readFrom(Context context, ShadowDepth shadowDepth) {
        this.alphaTop = shadowDepth.getAlphaTopShadow();
        this.alphaBottom = shadowDepth.getAlphaBottomShadow();
        this.offsetTop = shadowDepth.getOffsetYTopShadowPx(context);
        this.offsetBottom = shadowDepth.getOffsetYBottomShadowPx(context);
        this.blurTop = shadowDepth.getBlurTopShadowPx(context);
        this.blurBottom = shadowDepth.getBlurBottomShadowPx(context);
    }
}
