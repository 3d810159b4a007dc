/*
 * Base activity for the sticker screens: it makes each subclass window full screen with no title
 * bar and manages one loading dialog fragment held in dlg. showProcessDialog swaps any dialog
 * already held for a new one, and dismissProcessDialog dismisses and removes it and clears dlg, so
 * at most one dialog is tracked at a time. The back key is routed through onFinish, which
 * subclasses can override.
 */
package pic.blur.collage.widget.stickers.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import pic.blur.collage.R;
import pic.blur.collage.parent.LoadDialogFragment;

public abstract class  BaseFragmentActivity extends FragmentActivity {
    protected LoadDialogFragment dlg;
    private int processType = 0;

    /**
     * Both fragment calls allow state loss, so this can run after the activity state has been
     * saved without throwing; any exception raised along the way is swallowed.
     */
    public void dismissProcessDialog() {
        try {
            DialogFragment dialog = this.dlg;
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (this.dlg != null) {
                    transaction.remove(this.dlg);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
                this.dlg = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, which holds because both
        // subclasses call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        unUsedMethod();
    }

    public void setProcessType(int processType) {
        this.processType = processType;
    }

    /**
     * The earlier dialog is removed first so its fragment is not left behind once dlg points at
     * the new one; the new dialog gets the loading string under the text argument and is shown
     * with the tag process.
     */
    public void showProcessDialog() {
        try {
            if (this.dlg != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(this.dlg);
                transaction.addToBackStack(null);
                transaction.commit();
                this.dlg = null;
            }
            this.dlg = new LoadDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("text", getResources().getString(R.string.loading));
            this.dlg.setArguments(bundle);
            this.dlg.show(getSupportFragmentManager(), "process");
        } catch (Exception e) {
        }
    }

    public void onFinish() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes through onFinish, which by default just finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onFinish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void unUsedMethod() {
        for (int i = 0; i < 2; i++) {
        }
    }
}
