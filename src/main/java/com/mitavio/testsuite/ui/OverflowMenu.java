package com.mitavio.testsuite.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;

import com.mitavio.testsuite.R;

/**
 * The home screen's "More" menu, under the toolbar: it can leave the test suite.
 */
public class OverflowMenu {
    public OnFinishListener finishListener;
    private final PopupMenu popupMenu;

    public OverflowMenu(Context context, Toolbar toolbar) {
        popupMenu = new PopupMenu(context, toolbar, Gravity.END);
        popupMenu.getMenu().add(R.string.adts_exit);
        popupMenu.setOnMenuItemClickListener(item -> {
            if (finishListener != null) {
                finishListener.onFinish();
            }
            return true;
        });
    }

    public void show() {
        popupMenu.show();
    }

    /**
     * Leaves the test suite.
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
