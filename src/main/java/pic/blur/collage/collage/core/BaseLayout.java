package pic.blur.collage.collage.core;

import android.graphics.RectF;

/**
 * A piece of a collage template placed by a location rect: an image cell, a border line or an
 * overlay. Border lines move the edges of their neighbours through the change*Mobile methods.
 */
public interface BaseLayout {
    String getName();

    void getLocationRect(RectF rect);

    void setLocationRect(RectF rect);

    void addTopLayout(BaseLayout layout);

    void addBottomLayout(BaseLayout layout);

    void addLeftLayout(BaseLayout layout);

    void addRightLayout(BaseLayout layout);

    void changeTopMobile(float dy);

    void changeBottomMobile(float dy);

    void changeLeftMobile(float dx);

    void changeRightMobile(float dx);
}
