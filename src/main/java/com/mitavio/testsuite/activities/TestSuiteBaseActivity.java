/*
 * Drives a floating upload button through its states for activities that assign uploadFab. A click
 * opens the upload page, and showUploading swaps in a spinning icon and disables the button.
 * showUploadSuccess or showUploadFailed stop the spinner, show a result icon, text and tint, and
 * then schedule a reset. The reset runs two seconds later and returns the button to its idle icon,
 * enabled state, default tint and shrunk shape. Every method checks uploadFab for null, so the
 * base class does nothing until a subclass finds the button in its layout.
 */
package com.mitavio.testsuite.activities;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mitavio.testsuite.R;
import com.mitavio.testsuite.ui.ClickActionListener;
import com.mitavio.testsuite.ui.MediationRegistry;
import com.mitavio.testsuite.ui.Status;
import com.mitavio.testsuite.ui.UploadSpinnerDrawable;
import com.mitavio.testsuite.ui.UploadStatusListener;

public class TestSuiteBaseActivity extends AppCompatActivity implements UploadStatusListener,
        View.OnClickListener, ClickActionListener {


    public ExtendedFloatingActionButton uploadFab;
    /**
     * Created on the first showUploading call and reused afterwards; the result methods stop it
     * only when it exists.
     */
    public UploadSpinnerDrawable uploadProgress;


    @Override
    public void showUploading() {
        if (null != uploadFab) {
            uploadFab.setVisibility(View.VISIBLE);
            // The spinner is set up once, with a white ring and a 2dp stroke and 9dp radius from
            // dimension resources, and is redrawn after the changes.
            if (null == uploadProgress) {
                uploadProgress = new UploadSpinnerDrawable(this);
                int[] colors = {Color.WHITE};
                uploadProgress.ring.setColors(colors);
                uploadProgress.ring.setColorIndex(0);
                uploadProgress.invalidateSelf();
                uploadProgress.setStrokeWidth(getResources().getDimension(R.dimen.adts_2dp));
                uploadProgress.ring.centerRadius = getResources().getDimension(R.dimen.adts_9dp);
                uploadProgress.invalidateSelf();
            }
            uploadProgress.start();
            uploadFab.setIcon(uploadProgress);
            uploadFab.setText(R.string.adts_uploading);
            uploadFab.extend();
            // Disabling the button keeps further clicks from opening the upload page again while
            // the upload runs.
            uploadFab.setEnabled(false);
        }
    }

    @Override
    public void onStatusChanged(Status status) {
        // no op
    }

    @Override
    public void showUploadFailed() {
        if (null != uploadProgress) {
            uploadProgress.stop();
        }
        if (null != uploadFab) {
            uploadFab.setText(R.string.adts_upload_failed);
            uploadFab.setIcon(ContextCompat.getDrawable(this, R.drawable.adts_upload_failed));
            uploadFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.adts_F5493E)));
            resetUploadButtonDelayed();
        }
    }

    @Override
    public void showUploadSuccess() {
        if (null != uploadProgress) {
            uploadProgress.stop();
        }
        if (null != uploadFab) {
            uploadFab.setText(R.string.adts_upload_success);
            uploadFab.setIcon(ContextCompat.getDrawable(this, R.drawable.adts_icon_check));
            uploadFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.adts_1AC80B)));
            resetUploadButtonDelayed();
        }
    }

    public final void resetUploadButtonDelayed() {
        if (null != uploadFab) {
            // The reset is posted on the button itself, so it runs on the UI thread after 2000 ms;
            // both result methods call this.
            uploadFab.postDelayed(this::resetUploadButton, 2000);
        }
    }

    private void resetUploadButton() {
        if (null != uploadFab) {
            // Skipped when the activity is finishing, since the delayed call can arrive after the
            // user has left.
            if (!isFinishing()) {
                uploadFab.setIcon(ContextCompat.getDrawable(this, R.drawable.adts_upload_bg_state_list));
                uploadFab.setEnabled(true);
                uploadFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.adts_1A7DF1)));
                uploadFab.shrink();
            }
        }
    }

    public void openUploadPage() {
        MediationRegistry.upload(this);
    }

    @Override
    public void onClick(View v) {
        // Only the upload button reacts; subclasses register this activity as its click listener.
        if (v.getId() == R.id.adts_upload_fab) {
            openUploadPage();
        }
    }
}
