/*
 * Implements BaseLayout over one private RectF that is set, read, and moved one edge at a time.
 */
package pic.blur.collage.collage;

import android.graphics.RectF;

import pic.blur.collage.collage.core.BaseLayout;

// 只记录位置矩形的布局，不关联相邻布局
public class RectLayout implements BaseLayout {

    private RectF rect = new RectF();


    public float getRectHeight() {
        return rect.height();
    }


    public float getRectWidth() {
        return rect.width();
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public void setLocationRect(RectF rectF) {
        // Copies the values in, so later edits to the caller's rect do not move this layout.
        rect.set(rectF);
    }

    @Override
    public void getLocationRect(RectF rectF) {
        // Copies out into the caller's rect instead of handing over the field.
        rectF.set(rect);
    }

    @Override
    public void changeLeftMobile(float vX) {
        // Each change method shifts one edge by the delta: left 100, right 300, then
        // changeLeftMobile(20) gives left 120 and width 180.
        rect.left = rect.left + vX;
    }

    @Override
    public void changeRightMobile(float vX) {
        rect.right = rect.right + vX;
    }

    @Override
    public void changeTopMobile(float vY) {
        rect.top = rect.top + vY;
    }

    @Override
    public void changeBottomMobile(float vY) {
        rect.bottom = rect.bottom + vY;
    }

    @Override
    public void addLeftLayout(BaseLayout l) {

    }

    @Override
    public void addRightLayout(BaseLayout l) {

    }

    @Override
    public void addTopLayout(BaseLayout l) {

    }

    @Override
    public void addBottomLayout(BaseLayout l) {

    }

}
