/*
 * Wraps a platform SeekBar and a confirm area inflated from one layout. Every constructor ends in
 * the three-argument one, which inflates the layout and starts the bar at 100. The constructor
 * taking an int then moves the bar to that value. Callers attach the progress and confirm
 * listeners afterwards.
 */
package pic.blur.collage.widget.adjust;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import pic.blur.collage.R;

public class AdjustFilterLayout extends FrameLayout {

    private SeekBar progressBar;
    private FrameLayout confirmFrame;
    private LinearLayout confirmLayout;

    public AdjustFilterLayout(@NonNull Context context) {
        this(context,null);
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_adjust_filter, this,true);
        progressBar = findViewById(R.id.adjust_filter_seek_bar);
        confirmFrame = findViewById(R.id.layout_confirm_frame);
        // This start value is set before any change listener exists, so no callback fires for it.
        progressBar.setProgress(100);
        confirmLayout = findViewById(R.id.layout_confirm);
    }

    /**
     * The same listener goes on both the frame and the inner layout, so a tap on either one
     * confirms.
     */
    public void btnConfirmClickListener(OnClickListener listener){
        confirmFrame.setOnClickListener(listener);
        confirmLayout.setOnClickListener(listener);
    }

    public void setOnProgressChangeListener(SeekBar.OnSeekBarChangeListener listener){
        progressBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Delegates with null attributes, so the layout is inflated and the bar sits at 100 before it
     * moves to the given value, such as 60. SeekBar clamps values outside its range.
     */
    public AdjustFilterLayout(@NonNull Context context, int progress) {
        this(context,null);
        progressBar.setProgress(progress);
    }

    public AdjustFilterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AdjustFilterLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
