/*
 * Builds an adjustment bar from one layout: a SeekBarView, a value label, a centre caption, and
 * cancel and confirm buttons. The class keeps no adjustment state of its own. Callers wire the
 * listeners and push progress and text into the child views through the setters. Both labels take
 * AdjustFonts.typeface as it stands at construction, so that font has to be set beforehand to
 * show.
 */
package pic.blur.collage.widget.adjust;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import pic.blur.collage.R;
import pic.blur.collage.view.SeekBarView;

public class AdjustBarLayoutFor200 extends FrameLayout {

    private TextView centerText;
    private TextView valueText;
    private FrameLayout cancelButton;
    private FrameLayout enterButton;
    private SeekBarView seekBar;

    public AdjustBarLayoutFor200(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.photo_edit_ui_adjust_new_for_200, this,true);
        valueText=findViewById(R.id.adjust_valuetv);
        valueText.setTypeface(AdjustFonts.typeface);
        centerText=findViewById(R.id.adjusttv);
        centerText.setTypeface(AdjustFonts.typeface);
        LinearLayout valueLayout = findViewById(R.id.valuelayout);
        seekBar = findViewById(R.id.adjust_seek_bar_b);
        cancelButton = findViewById(R.id.btn_adjust_cancel);
        enterButton = findViewById(R.id.btn_adjust_enter);
        // Ripple backgrounds are applied only on API 21 and above, where ripple drawables exist;
        // older devices keep the backgrounds from the layout.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            enterButton.setBackgroundResource(R.drawable.choose_ripple_black);
            cancelButton.setBackgroundResource(R.drawable.choose_ripple_black);
        }

    }

    /**
     * Shows the number as plain decimal text, so 35 becomes "35".
     */
    public void setValueText(int progress){
        valueText.setText(progress+"");
    }

    public void setAdjust_seek_bar(SeekBarView.SeekBarChangeListener listener) {
        seekBar.setOnProgressListener(listener);
    }

    /**
     * Passes the value to the seek bar without the range check that setProgress below performs.
     */
    public void setAdjust_seek_barProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setBtn_adjust_cancel(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setBtn_adjust_enter(OnClickListener listener) {
        enterButton.setOnClickListener(listener);
    }

    public void setCentertv(String text){
        centerText.setText(text);
    }

    /**
     * Only an upper bound is checked: with a maximum of 100, setProgress(120) leaves the bar
     * unchanged, while 100 is applied. Values below the minimum are not checked.
     */
    public void setProgress( int progress) {
        if (progress <= seekBar.getmax())
            seekBar.setProgress(progress);
    }

    public void setRightdian(boolean flag) {
        if (flag){
            seekBar.setShowRightDot( true);
        }else {
            seekBar.setShowRightDot( false);
        }
    }
}
