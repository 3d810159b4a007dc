/*
 * A smaller toolbar with only break, filter, flip, mirror and crop. It reuses SinglePicBarView's
 * PicAction values and listener interface, so one handler can serve both bars. Layout sizing for
 * wide screens follows the same 540 dp rule. Clicks reach the listener only while one is set, and
 * the app typeface is applied to the inflated texts.
 */
package pic.blur.collage.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sticker.TouchFeedback;
import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.utils.ScreenUtils;

public class SinglePicBarView_Diy extends RelativeLayout {
    private View filterButton;
    private View cropButton;
    private View breakButton;
    private SinglePicBarView.OnPicActionListener listener;
    public SinglePicBarView_Diy(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_single_pic_bar_diy, this, true);
        // Above 540 dp the row is stretched to the full screen width; otherwise the layout's own
        // scroll view is left as inflated.
        if (ScreenUtils.getScreenWidthDp(getContext()) > 540) {
            View lin = findViewById(R.id.lin);
            lin.setLayoutParams(new LayoutParams(ScreenUtils.getScreenWidth(getContext()), LayoutParams.MATCH_PARENT));
            lin.setMinimumWidth(ScreenUtils.getScreenWidth(getContext()));
        } else {
            HorizontalScrollView scrollView = findViewById(R.id.view);
        }
        // Has to come before the listeners below, which dereference the buttons it assigns.
        bindViews();
        // Each tap is turned into the matching SinglePicBarView.PicAction, read from the listener
        // field when the tap happens.
        breakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(SinglePicBarView.PicAction.BREAK);
                }
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(SinglePicBarView.PicAction.FILTER);
                }
            }
        });

        // Flip and mirror buttons are found in place; their selected markers are separate views
        // updated by the setters below.
        findViewById(R.id.flip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(SinglePicBarView.PicAction.FLIP);
                }
            }
        });
        findViewById(R.id.mirror).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(SinglePicBarView.PicAction.MIRROR);
                }
            }
        });
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(SinglePicBarView.PicAction.CROP);
                }
            }
        });
    }

    /**
     * Looks up the three stored buttons, gives each alpha touch feedback, then applies the font to
     * the whole tree.
     */
    private void bindViews() {
        breakButton = findViewById(R.id.bt_break);

        filterButton = findViewById(R.id.bt_filter);
        cropButton = findViewById(R.id.crop);

        TouchFeedback.setTouchAlphaFeedback(filterButton);
        TouchFeedback.setTouchAlphaFeedback(cropButton);
        TouchFeedback.setTouchAlphaFeedback(breakButton);
        settexttype(SinglePicBarView_Diy.this);
    }
    /**
     * Sets the selected state of the flip marker view; mirror works the same way with its own
     * marker.
     */
    public void setFlipSelected(boolean flipSelected) {
        findViewById(R.id.flip_flag).setSelected(flipSelected);
    }

    public void setMirrorSelected(boolean flipSelected) {
        findViewById(R.id.mirror_flag).setSelected(flipSelected);
    }
    /**
     * Replaces the previous listener; null makes every button do nothing.
     */
    public void setSinglePicListener(SinglePicBarView.OnPicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the bar in SinglePicBarView, this walk only sets the typeface and sets no line limit
     * or ellipsis.
     */
    public void settexttype(View v){
        if(v!=null) {
            if (v instanceof TextView) {
                ((TextView) v).setTypeface((FotoCollageApplication.TextFont));
            } else if(v instanceof  ViewGroup){
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View child = ((ViewGroup) v).getChildAt(i);
                    if (child instanceof TextView) {
                        ((TextView) child).setTypeface(FotoCollageApplication.TextFont);
                    } else if (child instanceof ViewGroup) {
                        settexttype(child);
                    }
                }
            }
        }
    }
}
