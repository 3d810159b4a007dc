/*
 * Shows the download progress overlay: a progress bar and a status label that reads "DownLoading"
 * until the bar reports completion. Taps on the bar call the OnDialogActionListener's onApply; the
 * close button is hidden but wired to onDismiss. The host adds this view to its overlay, starts
 * the animation and feeds progress, and after success sets the listener and the Apply text.
 */
package pic.blur.collage.widget.blur.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pic.blur.collage.R;

public class ViewStickerDownloading extends LinearLayout {
    private Context context = null;
    private RoundedRectProgressBar progressBar;
    private TextView statusText;

    private OnDialogActionListener applyListener = null;

    public interface OnDialogActionListener {
        void onApply();

        void onDismiss();
    }

    public ViewStickerDownloading(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public void initView() {
        // Passing this with attachToRoot true makes the inflated views children of this
        // LinearLayout.
        View layout = LayoutInflater.from(context).inflate(R.layout.download_progress_dialog, this, true);

        statusText = layout.findViewById(R.id.count_text);
        statusText.setText("DownLoading");
        progressBar = layout.findViewById(R.id.download_progress);
        // A tap does nothing until a listener is set, and the host sets one only after the
        // download succeeds.
        progressBar.setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (applyListener != null) {
                            applyListener.onApply();
                        }
                    }
                });
        progressBar.setonProgressListner(new RoundedRectProgressBar.ProgressListener() {
            @Override
            public void onComplete() {
                statusText.setText("Download Completed!");
            }
        });

        // Hidden, so onDismiss can be reached only if the button is made visible.
        layout.findViewById(R.id.close).setVisibility(GONE);
        layout.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (applyListener != null) {
                    applyListener.onDismiss();
                }
            }
        });


    }

    public void startProgressAnimation() {
        progressBar.startProgress();
    }

    public void setOnApplyClicked(OnDialogActionListener listener) {
        applyListener = listener;
    }

    public void setProgress(int progress) {

        progressBar.setProgress(progress);
    }

    public void setTextString(String txt) {
        progressBar.setTextString(txt);
    }


}
