/*
 * Static helpers that give views press feedback or a do-nothing click handler. Each of the four
 * touch helpers installs a listener that applies a press effect on ACTION_DOWN, undoes it on
 * ACTION_UP or ACTION_CANCEL, and returns false, so the event is not consumed and the view's own
 * click handling still runs. setOnTouchListener replaces any earlier listener, so if two of these
 * helpers are applied to one view, only the last stays in effect. A null view, or a null target,
 * makes a helper return without doing anything.
 */
package app.sticker;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import pic.blur.collage.R;

public class TouchFeedback {

    /**
     * Setting a click listener also marks the view clickable, so taps are taken by this view and
     * do nothing instead of passing to views behind it.
     */
    public static void setEmptyClickListener(View view) {
        if (view == null) {
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public static void setFadeTouchAnimation(View view, final Context context) {
        if (view == null) {
            return;
        }

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // The animation is reloaded on each press; fillAfter keeps its last frame,
                        // so the view keeps its pressed look until the release starts the end
                        // animation.
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.c_animation);
                        animation.setFillAfter(true);
                        v.startAnimation(animation);
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.c_animation_end);
                        animation.setFillAfter(true);
                        v.startAnimation(animation);
                        break;
                    }
                }

                return false;
            }
        });
    }

    public static void setAlternateTouchAnimation(View view, final Context context) {
        if (view == null) {
            return;
        }

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Same press and release pattern as setFadeTouchAnimation, using the btn
                        // animation pair instead.
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_animation_pre);
                        animation.setFillAfter(true);
                        v.startAnimation(animation);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_animation_end);
                        animation.setFillAfter(true);
                        v.startAnimation(animation);
                        break;
                    }
                }

                return false;
            }
        });
    }

    public static void setTouchAlphaFeedback(View view) {
        if (view == null) {
            return;
        }

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the touched view dims, to 60% opacity; moves and all other actions
                        // leave the alpha unchanged.
                        view.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        view.setAlpha(1f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    public static void setTouchAlphaFeedbackTarget(View view, final View target) {
        if (view == null||
                target==null) {
            return;
        }

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The touched view itself gets no visual change; the separate target dims
                        // to 0.6 and returns to full opacity on release or cancel.
                        target.setAlpha(0.6f);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        target.setAlpha(1f);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }
}
