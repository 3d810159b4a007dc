package pic.blur.collage.widget.stickers.diy_sticker.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import pic.blur.collage.R;

/** J15: cutting a photo with a shape from the shape panel gives a sticker of that shape. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewCutoutLayoutTest {

    @Test
    public void triangleShapeCutsATriangleSticker() {
        View screen = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.pcb_ds_activity_cutout, null);
        NewCutoutLayout cutout = screen.findViewById(R.id.new_cutout_layout);
        int spec = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        cutout.measure(spec, spec);
        cutout.layout(0, 0, 200, 200);
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        cutout.setEditBitmap(photo);
        cutout.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        // Shape 1 is the triangle of shape/path/1.xml: apex (100,10), base corners (22,145) and (178,145).
        cutout.setIsDiy(false);
        cutout.setMaskBitmapAt(1, true);
        cutout.setDraw(false);
        Bitmap sticker = cutout.getResultBitmap();

        assertEquals(155, sticker.getWidth(), 2);
        assertEquals(135, sticker.getHeight(), 2);
        assertEquals(Color.RED, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() - 5));
        assertEquals(Color.RED, sticker.getPixel(sticker.getWidth() / 2, 10));
        assertTrue(Color.alpha(sticker.getPixel(3, 3)) == 0);
        assertTrue(Color.alpha(sticker.getPixel(sticker.getWidth() - 4, 3)) == 0);
    }
}
