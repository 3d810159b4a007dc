/*
 * A toolbar for the selected collage picture. Each button sends one PicAction to the registered
 * listener, and nothing is sent while no listener is set. On screens wider than 540 dp the button
 * row is stretched to the screen width. On narrower screens the horizontal scroll view is kept, so
 * onSizeChanged can play a scroll-right-and-back hint. Callers show flip and mirror state through
 * setFlipSelected and setMirrorSelected. The app font is applied to every text in the inflated
 * tree.
 */
package pic.blur.collage.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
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

public class SinglePicBarView extends RelativeLayout {
    private HorizontalScrollView scrollView;
    private View filterButton;
    private View cropButton;
    private View breakButton;
    private View replaceButton;
    private View rotateButton;
    private View topButton;
    private View bottomButton;
    private OnPicActionListener listener;
    private View rightButton;
    private View zoomInButton;
    private View zoomOutButton;
    private View leftButton;
    private Handler handler = new Handler();

    /**
     * Static, so it is shared by all instances of the bar for the life of the process.
     */
    private static boolean animationPlayed;

    public SinglePicBarView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_single_pic_bar, this, true);
        // Wide screens need no scrolling, so the row is given the full screen width and scrollView
        // stays null, which turns off the hint in onSizeChanged.
        if (ScreenUtils.getScreenWidthDp(getContext()) > 540) {
            View lin = findViewById(R.id.lin);
            lin.setLayoutParams(new LayoutParams(ScreenUtils.getScreenWidth(getContext()), LayoutParams.MATCH_PARENT));
            lin.setMinimumWidth(ScreenUtils.getScreenWidth(getContext()));
        } else {
            scrollView = findViewById(R.id.view);
        }
        // Must run after inflate, because the buttons are looked up in the inflated layout and the
        // click listeners below dereference them.
        bindViews();
        // Each listener reads the field when clicked, so a listener set later through
        // setSinglePicListener is still used.
        breakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicAction.BREAK);
                }
            }
        });
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicAction.FILTER);
                }
            }
        });
        replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicAction.REPLACE);
                }
            }
        });
        // Flip and mirror are looked up in place and not kept in fields; their on/off markers are
        // separate views driven by setFlipSelected and setMirrorSelected.
        findViewById(R.id.flip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicAction.FLIP);
                }
            }
        });
        findViewById(R.id.mirror).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicAction.MIRROR);
                }
            }
        });
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicAction.ROTATE);
                }
            }
        });
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicAction.ZOOM_IN);
                }
            }
        });
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicAction.ZOOM_OUT);
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicAction.LEFT);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicAction.RIGHT);
                }
            }
        });
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicAction.TOP);
                }
            }
        });
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicAction.BOTTOM);
                }
            }
        });
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(PicAction.CROP);
                }
            }
        });
    }

    private void bindViews() {
        breakButton = findViewById(R.id.bt_break);
        replaceButton = findViewById(R.id.bt_replace);
        rotateButton = findViewById(R.id.bt_rotate);
        zoomInButton = findViewById(R.id.individual_zoom_in);
        zoomOutButton = findViewById(R.id.individual_zoom_out);
        topButton = findViewById(R.id.top);
        bottomButton = findViewById(R.id.bottom);
        leftButton = findViewById(R.id.left);
        rightButton = findViewById(R.id.right);
        filterButton = findViewById(R.id.bt_filter);
        cropButton = findViewById(R.id.crop);


        // Alpha touch feedback is attached to ten of the bound buttons.
        TouchFeedback.setTouchAlphaFeedback(breakButton);
        TouchFeedback.setTouchAlphaFeedback(replaceButton);
        TouchFeedback.setTouchAlphaFeedback(rotateButton);
        TouchFeedback.setTouchAlphaFeedback(zoomInButton);
        TouchFeedback.setTouchAlphaFeedback(zoomOutButton);
        TouchFeedback.setTouchAlphaFeedback(topButton);
        TouchFeedback.setTouchAlphaFeedback(bottomButton);
        TouchFeedback.setTouchAlphaFeedback(leftButton);
        TouchFeedback.setTouchAlphaFeedback(rightButton);
        TouchFeedback.setTouchAlphaFeedback(filterButton);

        // Walks the whole inflated tree so every TextView gets the app typeface.
        settexttype(SinglePicBarView.this);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // scroll the bar right and back once to hint that it is scrollable
        if (animationPlayed && scrollView != null) {
            animationPlayed = false;
            // After 1 s the bar scrolls 388 dp to the right, and at 2.3 s it scrolls the same
            // distance back. Each scroll has 1.3 s to finish before the next starts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollBy(ScreenUtils.dp2px(getContext(), 388), 0);
                }
            }, 1000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollBy(-ScreenUtils.dp2px(getContext(), 388), 0);
                }
            }, 2300);
        }
    }

    /**
     * Sets the selected state of the flip marker view so its drawable can show whether flip is
     * active.
     */
    public void setFlipSelected(boolean flipSelected) {
        findViewById(R.id.flip_flag).setSelected(flipSelected);
    }
    public void setMirrorSelected(boolean flipSelected) {
        findViewById(R.id.mirror_flag).setSelected(flipSelected);
    }

    /**
     * Replaces any earlier listener; passing null silences all buttons.
     */
    public void setSinglePicListener(OnPicActionListener listener) {
        this.listener = listener;
    }


    /**
     * A TextView passed in directly only gets the typeface. TextViews found among a group's
     * children also get a one-line limit with the end ellipsized. Nested groups are handled by
     * recursion, so their TextViews get all three settings.
     */
    public void settexttype(View v){
        if(v!=null) {
            if (v instanceof TextView) {
                ((TextView) v).setTypeface((FotoCollageApplication.TextFont));
            } else if (v instanceof  ViewGroup){
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View child = ((ViewGroup) v).getChildAt(i);
                    if (child instanceof TextView) {
                        ((TextView) child).setTypeface(FotoCollageApplication.TextFont);
                        ((TextView) child).setMaxLines(1);
                        ((TextView) child).setEllipsize(TextUtils.TruncateAt.END);
                    } else if (child instanceof ViewGroup) {
                        settexttype(child);
                    }
                }
            }
        }
    }
    /**
     * Gets one call per button tap, with the action for that button.
     */
    public interface OnPicActionListener {
        void onAction(PicAction action);
    }

    /**
     * Action codes sent by both this bar and SinglePicBarView_Diy to the same listener type.
     */
    public enum PicAction {
        BREAK,//裂变
        REPLACE,//替换
        FLIP,//翻转
        MIRROR,//镜像
        ROTATE,
        CIRCULAR,//圆角
        ZOOM_IN,
        ZOOM_OUT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        FILTER,
        CROP
    }
}
