/*
 * Hosts three SeekBarViews from one layout and sends each bar's progress changes to a single
 * AdjustBarListener, one callback per bar. The latest values also go into static fields, so every
 * instance shares them and they outlive the view. The first and middle bars write the same field.
 * A change is recorded and forwarded only while a listener is set, and stop-tracking events are
 * ignored.
 */
package pic.blur.collage.widget.adjust;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import pic.blur.collage.R;
import pic.blur.collage.view.SeekBarView;

public class AdjustBarView extends FrameLayout {

    private SeekBarView seekBar;
    private SeekBarView seekBarMid;
    private SeekBarView seekRoundBar;
    private AdjustBarListener listener;
    /**
     * Both the first and the middle bar write this field, so it holds whichever moved last: 40 on
     * the first and then 70 on the middle leaves 70.
     */
    public static int lastSeekBarProgress;
    public static int lastRoundProgress;

    public AdjustBarView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_adjust_bar, this,true);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnProgressListener(new SeekBarView.SeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                // With no listener set the change is dropped completely, and the static field is
                // not updated either.
                if (listener!=null){
                    lastSeekBarProgress=progress;
                    listener.onFirstProgressChanged(progress);
                }
            }

            @Override
            public void onStopTrackingTouch(int progress) {

            }
        });

        seekBarMid = findViewById(R.id.seek_bar_mid);
        seekBarMid.setOnProgressListener(new SeekBarView.SeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (listener!=null){
                    lastSeekBarProgress=progress;
                    listener.onSecondProgressChanged(progress);
                }
            }

            @Override
            public void onStopTrackingTouch(int progress) {

            }
        });
        seekRoundBar = findViewById(R.id.seek_bar_round);
        seekRoundBar.setOnProgressListener(new SeekBarView.SeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (listener!=null){
                    lastRoundProgress=progress;
                    listener.onRoundProgressChanged(progress);
                }
            }

            @Override
            public void onStopTrackingTouch(int progress) {

            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void setSwitchOnClcikListener(OnClickListener listener){
    }

    /**
     * Replaces any earlier listener; passing null stops both forwarding and recording.
     */
    public void setAdjustBarProgressListener(AdjustBarListener listener){
        this.listener=listener;
    }
    /**
     * No setter exists for the middle bar, so in this class it changes only through user input.
     */
    public void setSeekBarInProgress(int progress){
        if (seekBar!=null)
            seekBar.setProgress(progress);
    }
    public void setSeekRoundBarProgress(int progress){
        if (seekRoundBar!=null)
            seekRoundBar.setProgress(progress);

    }

    public interface AdjustBarListener{
        void onFirstProgressChanged(int progress);
        void onSecondProgressChanged(int progress);
        void onRoundProgressChanged(int progress);
    }

}
