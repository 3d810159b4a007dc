/*
 * An image view that draws its own image and then paints a list of FrameLayer images on top of it.
 * Layer geometry is given in a 360-by-360 reference space and scaled to the canvas. Each layer's
 * bitmap is decoded on every draw and recycled right after it is painted, and setList replaces the
 * list and requests a redraw.
 */
package pic.blur.collage.widget.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

public class MyFramelayout extends AppCompatImageView {
    private ArrayList<FrameLayer> list;

    public MyFramelayout(Context context) {
        super(context);
    }

    public MyFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFramelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Anchor 0 stretches a layer over the whole canvas. For other anchors, 1 and 4 place the left
     * edge at X scaled, and any other anchor puts the right edge on the canvas edge; 1 and 2 place
     * the top at Y scaled, and any other anchor puts the bottom on the canvas edge. A null bitmap
     * stops drawing of the remaining layers.
     */
    public void drawresult( Canvas canvas){
        // Per-axis factors from the 360-unit space; for example, a canvas 720 wide gives sx 2.
        float sx = canvas.getWidth() / 360.0F ; ;
        float sy = canvas.getHeight() / 360.0F;
        int minx ,miny;
        int maxx,maxy;
        int canvasw = canvas.getWidth() ;
        int canvash = canvas.getHeight();
        for (int i=0;i<list.size();i++){
            FrameLayer layer = list.get(i);
            // The view width, not the canvas width, decides whether loadBitmap halves the sample
            // size.
            Bitmap  result_mask = layer.loadBitmap(getResources(), getWidth());
            if (result_mask == null){
                return;
            }
            if (layer.getAnchor()==0){
                canvas.drawBitmap(result_mask,null,new Rect(0, 0,canvasw,canvash ),null);
            }else {
             if (sx!=sy){
                // On a taller canvas, sizes use the smaller factor sx. Example: 720x1080 gives sx
                // 2 and sy 3, so a 100x50 layer with anchor 3 gets minx 720-200=520, maxx 720,
                // miny 1080-100=980 and maxy 1080.
                if (sx<sy){
                    float scale = Math.min(sx,sy);
                    if (layer.getAnchor()==1||layer.getAnchor()==4){
                        minx = (int) (layer.getX()*sx);
                    }else {
                        minx = (int) (canvasw-layer.getWidth()*scale);
                    }
                    maxx = minx+(int) (layer.getWidth()*scale);
                    if (layer.getAnchor()==1||layer.getAnchor()==2){
                        miny = (int) (layer.getY()*sy);
                    }else {
                        miny = (int) (canvash-layer.getHeight()*scale);
                    }
                    maxy = miny+(int) (layer.getHeight()*scale);
                    canvas.drawBitmap(result_mask,null,new Rect(minx,miny,maxx,maxy ),null);
                }else {
                    // On a wider canvas, the larger factor sx scales both size and position.
                    float scale = Math.max(sx,sy);
                    if (layer.getAnchor()==1||layer.getAnchor()==4){
                        minx = (int) (layer.getX()*scale);
                    }else {
                        minx = (int) (canvasw-layer.getWidth()*scale);
                    }
                    maxx = minx+ (int) (layer.getWidth()*scale);
                    if (layer.getAnchor()==1||layer.getAnchor()==2){
                        miny = (int) (layer.getY()*scale);
                    }else {
                        miny = (int) (canvash-layer.getHeight()*scale);
                    }
                    maxy = miny+(int) (layer.getHeight()*scale);
                    canvas.drawBitmap(result_mask,null,new Rect(minx,miny,maxx,maxy ),null);
                }
            }else {
                if (layer.getAnchor()==1||layer.getAnchor()==4){
                    minx = (int) (layer.getX()*sx);
                }else {
                    minx = (int) (canvasw-layer.getWidth()*sx);
                }
                maxx = minx+(int) (layer.getWidth()*sx);
                if (layer.getAnchor()==1||layer.getAnchor()==2){
                    miny = (int) (layer.getY()*sy);
                }else {
                    miny = (int) (canvash-layer.getHeight()*sy);
                }
                maxy = miny+(int) (layer.getHeight()*sx);
                canvas.drawBitmap(result_mask,null,new Rect(minx,miny,maxx,maxy ),null);
            }

            }

            // Freed right after drawing, since loadBitmap decodes a new bitmap on every call.
            result_mask.recycle();
        }
    }

    /**
     * True when there is nothing to draw, that is, when the list is null or empty.
     */
    public boolean isdraw(){
        if (list==null){
            return true;
        }
        if (list.size()==0){
            return true;
        }
        return false;
    }

    public ArrayList<FrameLayer> getList() {
        return list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isdraw()){
            drawresult(canvas);
        }
    }

    public void setList(ArrayList<FrameLayer> list) {
        // Only a different list object triggers a redraw; changes inside the same list need an
        // explicit invalidate.
        if (this.list!= list){
            this.list = list;
            invalidate();
        }
    }
}
