/*
 * Base FrameLayout whose constructors all lead to the three-argument one, which calls initView and
 * then initData. Subclasses override these hooks and refresh, which does nothing here.
 */
package pic.blur.collage.widget.stickers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BaseView extends FrameLayout {
    public BaseView(@NonNull Context context) {
        this(context, null);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs before a subclass constructor's body, so fields that body assigns are still unset
        // here.
        initView();
        initData();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    public void refresh() {
    }
}
