/*
 * Shows and hides views with a short XML animation. Each method loads the animation from
 * application resources, starts it on the view, and then posts a visibility change to the given
 * handler 300 ms later. The caller's handler decides which thread runs that change, so it must be
 * tied to the view's thread. If the animation fails, the error is caught and the visibility change
 * is still posted, so the view still ends in the requested state without the effect.
 */
package pic.blur.collage.utils;

import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;

public class ViewAnimHelper {
    /**
     * Hides to GONE without keeping the animation's final frame.
     */
    public static void hide(final View target,Handler handler) {
        hideWithFill(target, handler, false);
    }
    /**
     * fill sets fillAfter, which keeps the animation's last frame drawn after it ends; the view's
     * visibility is set separately by the posted runnable.
     */
    public static void hideWithFill(final View target, Handler handler, boolean fill) {
        if (target == null) {
            return;
        }
        Animation animation;
        try {
            animation = AnimationUtils.loadAnimation(
                    FotoCollageApplication.context, R.anim.view_hide);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setFillAfter(fill);
            // clearAnimation first drops any animation already on the view, so a show that is
            // still running does not compete with this hide.
            target.clearAnimation();
            target.setAnimation(animation);
        }catch (Exception e){
            e.printStackTrace();
        }catch (Throwable e){
        }
        // Runs even if loading the animation failed, so the view still becomes GONE; the runnable
        // holds a reference to the view until it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * Works like hide but ends INVISIBLE, so the view keeps its space in the layout. It uses its
     * own animation resource and leaves fillAfter at its default.
     */
    public static void hideInvisible(final View target,Handler handler) {
        if (target != null) {
            Animation animation;
            try {
                animation = AnimationUtils.loadAnimation(
                        FotoCollageApplication.context, R.anim.view_hide_invisible);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                target.clearAnimation();
                target.setAnimation(animation);
            }catch (Exception e){
                e.printStackTrace();
            }catch (Throwable e){
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (target != null) {
                        target.setVisibility(View.INVISIBLE);
                    }
                }
            }, 300);
        }
    }

    public static void show(final View target,Handler handler) {
        showWithFill(target, handler, false);
    }

    public static void showWithFill(final View target, Handler handler, boolean fill) {
        if (target != null) {
            Animation animation;
            try {
                animation = AnimationUtils.loadAnimation(
                        FotoCollageApplication.context, R.anim.view_show);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setFillAfter(fill);
                target.clearAnimation();
                target.setAnimation(animation);
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (target != null) {
                        target.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }
    /**
     * Same effect as show but with a different animation resource. Only a missing resource is
     * printed; any other throwable is swallowed silently.
     */
    public static void showAlt(final View target,Handler handler){
        if (target != null) {
            Animation animation;
            try {
                animation = AnimationUtils.loadAnimation(
                        FotoCollageApplication.context, R.anim.view_show_alt);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                target.clearAnimation();
                target.setAnimation(animation);
            }catch (Resources.NotFoundException e){
                e.printStackTrace();
            }catch (Throwable e){
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (target != null) {
                        target.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }
    }
}
