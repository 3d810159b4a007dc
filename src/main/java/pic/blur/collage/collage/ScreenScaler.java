/*
 * Keeps screen dimensions in static fields and derives scale factors relative to a 1000-unit
 * design width. setScreenSize must run before init, because the constructor throws while either
 * size is still -1. init builds the shared instance; getInstance returns it, or throws
 * NullPointerException if none exists. The static helpers convert values between sizes without the
 * instance.
 */
package pic.blur.collage.collage;

import android.content.Context;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.util.Objects;

import pic.blur.collage.utils.ScreenUtils;

/**
 * 单例模式，按设计宽度计算屏幕缩放参数
 */

public class ScreenScaler {
    public   static float screenWidth = -1;
    public   static float screenHeight = -1;
    public   static float designWidth = 1000;
    private static ScreenScaler instance;
    private ScreenScaler(Context context) {
        this.context = context;
        // -1 is the unset value from the field initialisers.
        if(screenHeight == -1 || screenWidth == -1){
            throw new IllegalStateException("没有初始化显示的范围。在onCreate() 里面调用 InitMaxShowSize()");
        }
        if (screenWidth < 480.0f) {
        } else if (screenWidth == 480.0f) {
        } else {
        }
        if(ScreenUtils.needsAdjust(context)){
            ScreenUtils.applyAdjust(context, 50);
        }
        this.widthPx = this.screenWidth;
        this.heightPx = this.screenHeight;
        // scaleX maps design units to pixels: width 1080 gives 1.08, so scaleWidth(50) returns 54.
        this.scaleX = this.widthPx/designWidth;
        // Field initialisers run before this body, so originSize starts at 50 and dpi at 72, and
        // both are scaled by scaleX here.
        originSize = scaleWidth(originSize);
        dpi = scaleWidth(dpi);

        // scaleY also divides by designWidth, so height 1920 gives 1.92.
        this.scaleY = this.heightPx/designWidth;
        this.scaleY  = this.heightPx/designWidth;
        Log.i("MyData", widthPx + " | " + heightPx
                + " | " + scaleX + " | " + scaleY);
    }


    public static ScreenScaler init(Context context){
        // A null context keeps any earlier instance, which may still be null; otherwise each call
        // replaces it.
        if(context != null)
            instance = new ScreenScaler(context);
        return instance;
    }

    /**
     * @param sWidth  w
     * @param sHeight  h
     */
    public static void setScreenSize(int sWidth, int sHeight){
        screenWidth = sWidth;
        screenHeight = sHeight;
    }

    public float getOriginSize(){
        return originSize;
    }

    private float originSize = 50;
    private float dpi = 72;
    public float getHeightPx() {
        return heightPx;
    }

    public float getWidthPx() {
        return widthPx;
    }

    public float scaleWidth(float srcWidth) {
        return srcWidth * scaleX;
    }

    /**
     * Returns w * r / designWidth: w 200 with r 500 gives 100.
     */
    public  float scaleByRatio(float w, float r){
        float q =  r/ designWidth;
        return w * q;
    }

    public float scaleHeight(float srcHeight) {
        return srcHeight * scaleY;
    }
    private float scaleY = 1;

    public float scaleWidthOnly(float srcWidth) {

        return srcWidth * scaleX;
    }

    private float scaleX = 1;
    private float widthPx;
    private float heightPx;

    private Context context;

    /**
     * Edits the rect in place: horizontal edges are multiplied by hor, vertical edges by ver.
     */
    public void scaleRect(RectF rectf, float hor, float ver){
        rectf.left  = scaleValue(rectf.left,   hor);
        rectf.right = scaleValue(rectf.right,  hor);
        rectf.top   = scaleValue(rectf.top,    ver);
        rectf.bottom= scaleValue(rectf.bottom, ver);
    }

    /**
     * Divides the design width by the current display width in pixels: 1080 gives about 0.926.
     */
    public static float computeScaleByWidth(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        String widthText = "" + metrics.widthPixels;
        Float displayWidth = Float.valueOf(widthText);
        return designWidth/displayWidth;
    }

    public static float computeScaleByScreenSize(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        String ratio = (metrics.widthPixels/screenWidth)/screenHeight  + "";
        Float r = Float.valueOf(ratio);
        return designWidth/r;
    }

    public float scaleValue(float value, float ratio){
        return value * ratio;
    }

    public static ScreenScaler getInstance() {
        return Objects.requireNonNull(instance, "没有调用 CreateSingleton()");
    }

    /**
     * Computes value * targetSize / sourceSize, e.g. 150 with targetSize 2000 and sourceSize 1000
     * gives 300.
     */
    public static float ratioScale(float value, float targetSize, float sourceSize){
        return value * (targetSize / sourceSize);
    }
}
