package pic.blur.collage.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Path;
import android.graphics.RectF;

import java.text.ParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgPathParserTest {

    private static RectF bounds(String d) throws ParseException {
        Path path = new SvgPathParser().parsePath(d);
        RectF rect = new RectF();
        path.computeBounds(rect, true);
        return rect;
    }

    private static void assertRect(RectF expected, RectF actual) {
        assertEquals(expected.left, actual.left, 0.01f);
        assertEquals(expected.top, actual.top, 0.01f);
        assertEquals(expected.right, actual.right, 0.01f);
        assertEquals(expected.bottom, actual.bottom, 0.01f);
    }

    /** Mask files mix absolute and relative commands, implicit line pairs and packed numbers. */
    @Test
    public void shapeBoundsFollowAbsoluteAndRelativeCommands() throws ParseException {
        assertRect(new RectF(10, 20, 90, 80), bounds("M10,20 h80 v60 H10 z"));
        assertRect(new RectF(-5, 0, 30, 40), bounds("m0 0 10 0 20 40-35-40z"));
        assertRect(new RectF(0, 0, 1.5f, 0.5f), bounds("M0 0L1.5.5"));
        // Two half-circle arcs make a circle of radius 50; the flags may be packed together.
        assertRect(new RectF(0, 0, 100, 100), bounds("M0 50a50 50 0 1 1 100 0a50 50 0 1 1-100 0z"));
        assertRect(new RectF(0, 0, 100, 100), bounds("M0,50 A50,50 0 0,0 100,50 A50,50 0 0,0 0,50 Z"));
    }

    /** Layout and cut-out readers catch ParseException and go on without the mask. */
    @Test
    public void badDataThrowsParseException() {
        for (String d : new String[]{null, "M10 10 L x 5", "10 10", "M0 0 A5 5 0 2 0 10 10"}) {
            try {
                new SvgPathParser().parsePath(d);
                fail("parsed: " + d);
            } catch (ParseException expected) {
            }
        }
    }
}
