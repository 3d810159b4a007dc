/*
 * Connects the EditActivity layout to the activity. The constructor looks up ten views by id and
 * stores them in the activity's fields. It then finds four buttons and attaches click listeners
 * that forward to backBtnClick, shareBtnClick, BtnSure and BtnCancel. The four button views are
 * kept in this object so that unbind can later detach their listeners. The constructor must run
 * once the layout holding these ids is in the view tree, and unbind pairs with it when the
 * activity is done.
 */
package pic.blur.collage.single;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pic.blur.collage.R;
import pic.blur.collage.view.CollageOperationView;

public class EditActivity_ViewBinding implements Unbinder {

    @UiThread
    public EditActivity_ViewBinding(final EditActivity editActivity, View view) {
        // Each lookup takes the id, a description that ButterKnife puts in its error if the view
        // is missing, and the expected class. A missing or wrongly typed view therefore fails
        // here, not later inside the activity.
        editActivity.rootLayout = Utils.findRequiredViewAsType(view, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
        editActivity.square_top_bar = Utils.findRequiredViewAsType(view, R.id.square_top_bar, "field 'square_top_bar'", FrameLayout.class);
        editActivity.bottom_parent = Utils.findRequiredViewAsType(view, R.id.bottom_parent, "field 'bottom_parent'", FrameLayout.class);
        editActivity.bottom_menu = Utils.findRequiredViewAsType(view, R.id.bottom_menu, "field 'bottom_menu'", LinearLayout.class);
        editActivity.menu_parent = Utils.findRequiredViewAsType(view, R.id.menu_parent, "field 'menu_parent'", FrameLayout.class);
        editActivity.bottom_title = Utils.findRequiredViewAsType(view, R.id.bottom_title, "field 'bottom_title'", TextView.class);
        editActivity.collageOperationView = Utils.findRequiredViewAsType(view, R.id.collageOperationView, "field 'collageOperationView'", CollageOperationView.class);
        editActivity.mirror_ll = Utils.findRequiredViewAsType(view, R.id.mirror_ll, "field 'mirror_ll'", FrameLayout.class);
        editActivity.mSingleBottomBar = Utils.findRequiredViewAsType(view, R.id.singlebottombar, "field 'mSingleBottomBar'", SingleBottomBar.class);
        editActivity.adjust_parent = Utils.findRequiredViewAsType(view, R.id.adjust_parent, "field 'adjust_parent'", FrameLayout.class);
        // The back button is not stored on the activity; only this binding keeps it, as backBtn,
        // so that unbind can reach it.
        View backView = Utils.findRequiredView(view, R.id.btn_back, "method 'backBtnClick'");
        this.backBtn = backView;
        // DebouncingOnClickListener filters rapid repeated taps before it calls doClick.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                editActivity.backBtnClick();
            }
        });
        View shareView = Utils.findRequiredView(view, R.id.btn_share, "method 'shareBtnClick'");
        this.shareBtn = shareView;
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                editActivity.shareBtnClick();
            }
        });
        View sureView = Utils.findRequiredView(view, R.id.sure, "method 'BtnSure'");
        this.sureBtn = sureView;
        sureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                editActivity.BtnSure();
            }
        });
        View cancelView = Utils.findRequiredView(view, R.id.cancel, "method 'BtnCancel'");
        this.cancelBtn = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                editActivity.BtnCancel();
            }
        });
    }

    private View backBtn;
    private View cancelBtn;
    private View shareBtn;
    private View sureBtn;

    @Override
    public void unbind() {
        // Clearing each listener drops the anonymous listener objects, which hold the activity;
        // the fields set on the activity itself are not cleared here.
        backBtn.setOnClickListener(null);
        backBtn = null;
        shareBtn.setOnClickListener(null);
        shareBtn = null;
        sureBtn.setOnClickListener(null);
        sureBtn = null;
        cancelBtn.setOnClickListener(null);
        cancelBtn = null;
    }
}
