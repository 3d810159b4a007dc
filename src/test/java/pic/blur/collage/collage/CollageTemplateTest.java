/*
 * Checks the shipped collage templates and the collage view that edits them, with native graphics
 * so that drawn pixels are real. Each test turns a template's JSON into a CollageLayoutState
 * through a fresh LayoutParser. It then either reads the cells' rectangles and masks directly, or
 * hands the state to a CollageView that is measured and laid out at the collage size and driven
 * with synthetic touch events. ScreenScaler's screen size is static state: setUp sets it before
 * each test, and the half-size test sets it again before it parses anything.
 */
package pic.blur.collage.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import pic.blur.collage.collage.asset.CollageInitializer;
import pic.blur.collage.collage.asset.JsonAssetLoader;
import pic.blur.collage.collage.config.CollageLayoutState;
import pic.blur.collage.collage.config.LayoutJsonParser;
import pic.blur.collage.collage.config.LayoutParser;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.collage.core.ShapePathImageLayout;

/**
 * The shipped templates as TemplateCollageActivity builds them: CollageInitializer, then
 * LayoutJsonParser into a LayoutParser, on a 1000 x 1000 collage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTemplateTest {
    /**
     * Serves as the screen size, the view's measured size and the canvas bound of every cell, and
     * it sets the tiling tolerance (SIZE * 4 = 4000 out of 1,000,000).
     */
    private static final int SIZE = 1000;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Because this runs before every test, the 500 x 500 size set by the half-size test does
        // not leak into the next test.
        ScreenScaler.setScreenSize(SIZE, SIZE);
    }

    /**
     * Each call builds a new LayoutParser, fills it from the loader's JSON and returns the state
     * it collected, so parsed templates share no parser.
     */
    private CollageLayoutState parse(JsonAssetLoader loader) {
        LayoutParser layoutParser = new LayoutParser(app);
        new LayoutJsonParser().parse(loader.getJson(), layoutParser);
        return layoutParser.getPuzzle();
    }

    /**
     * Copies the cell's location rectangle into a new RectF so that assertions can read its edges.
     */
    private static RectF rect(ImageLayout layout) {
        RectF rect = new RectF();
        layout.getLocationRect(rect);
        return rect;
    }

    @Test
    public void everyPhotoCountHasTemplatesWhoseCellsTileTheCanvas() {
        // Covers every photo count from 1 to 20 and requires at least two templates for each one.
        for (int n = 1; n <= 20; n++) {
            List<JsonAssetLoader> templates = CollageInitializer.getInstance(app).loadAssets(n);
            assertTrue("templates for " + n, templates.size() >= 2);
            for (JsonAssetLoader loader : templates) {
                List<ImageLayout> cells = parse(loader).getImageLayouts();
                assertEquals(loader.getName(), n, cells.size());
                // Only the first cell's class is checked: templates whose cells are subclasses of
                // ImageLayout, such as ShapePathImageLayout, skip the rectangle tiling check.
                if (cells.get(0).getClass() != ImageLayout.class) {
                    continue;
                }
                float area = 0;
                for (ImageLayout cell : cells) {
                    RectF r = rect(cell);
                    assertTrue(loader.getName(), r.left >= 0 && r.top >= 0 && r.right <= SIZE && r.bottom <= SIZE);
                    area += r.width() * r.height();
                }
                // Each cell lies inside the canvas, so areas that sum to within 4000 of 1,000,000
                // leave no large gap or overlap; for example, two halves split at 500 give
                // 500*1000 + 500*1000.
                assertEquals(loader.getName(), (float) SIZE * SIZE, area, SIZE * 4);
            }
        }
    }

    @Test
    public void aCutTemplateWithOnlyPrivateLinesGivesItsTriangleCell() throws Exception {
        // Three private lines, the top edge, the left edge and the diagonal from (1000,0) to
        // (0,1000), mask the single full-canvas cell in the order left, top, diag, which bounds
        // the upper-left triangle.
        JSONObject json = new JSONObject("{\"data\":{\"private_lines\":["
                + "{\"name\":\"top\",\"position\":[0,0,1000,0]},"
                + "{\"name\":\"left\",\"position\":[0,0,0,1000]},"
                + "{\"name\":\"diag\",\"position\":[1000,0,0,1000]}],"
                + "\"rect\":[{\"name\":\"c1\",\"position\":[0,0,1000,1000],\"PathMaskFlag\":true,"
                + "\"PathMaskType\":\"line\",\"line_order\":\"left,top,diag\"}]}}");
        LayoutParser layoutParser = new LayoutParser(app);
        new LayoutJsonParser().parse(json, layoutParser);
        CollageLayoutState puzzle = layoutParser.getPuzzle();
        layOut(puzzle);
        // Runs the main looper on by 500 ms after layout so that work posted to it runs before
        // contains is queried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<ImageLayout> cells = puzzle.getImageLayouts();
        assertEquals(1, cells.size());
        // (200,200) has x + y = 400 < 1000 and lies inside the triangle; (800,800) gives 1600 and
        // lies past the diagonal.
        assertTrue(cells.get(0).contains(200, 200));
        assertFalse(cells.get(0).contains(800, 800));
    }

    /**
     * The view is measured EXACTLY at SIZE and laid out from 0,0, so touch coordinates and the
     * cells' layout coordinates use the same units.
     */
    private CollageView layOut(CollageLayoutState puzzle) {
        CollageView view = new CollageView(app, null);
        view.setLayoutPuzzle(puzzle);
        view.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, SIZE, SIZE);
        return view;
    }

    /**
     * Down time and event time are both now; the event goes straight to the view and is recycled
     * after dispatch.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingTheBorderResizesBothCellsAndStopsAtTheMinimumSize() {
        // Uses the first two-photo template, whose cells meet at x = 500, as the assertions after
        // the first move show.
        CollageLayoutState puzzle = parse(CollageInitializer.getInstance(app).loadAssets(2).get(0));
        CollageView view = layOut(puzzle);
        ImageLayout left = puzzle.getImageLayouts().get(0);
        ImageLayout right = puzzle.getImageLayouts().get(1);

        // The press lands on the shared border at x = 500; moving to 600 shifts the left cell's
        // right edge and the right cell's left edge by 100.
        touch(view, MotionEvent.ACTION_DOWN, 500, 300);
        touch(view, MotionEvent.ACTION_MOVE, 600, 300);
        assertEquals(600, rect(left).right, 0.5f);
        assertEquals(600, rect(right).left, 0.5f);
        assertEquals(SIZE, rect(right).right, 0.5f);

        // 385 more would leave the right cell 15 wide, under the 50 minimum: the border stays.
        touch(view, MotionEvent.ACTION_MOVE, 985, 300);
        assertEquals(600, rect(left).right, 0.5f);
        assertEquals(600, rect(right).left, 0.5f);
        // Releasing ends the drag with the border still at 600.
        touch(view, MotionEvent.ACTION_UP, 985, 300);
    }

    @Test
    public void onAHalfSizeCollageTheMinimumCellSizeIsHalvedToo() {
        ScreenScaler.setScreenSize(SIZE / 2, SIZE / 2);
        // Parsing comes after the 500 x 500 size is set, and the view below is laid out at that
        // size.
        CollageLayoutState puzzle = parse(CollageInitializer.getInstance(app).loadAssets(2).get(0));
        CollageView view = new CollageView(app, null);
        view.setLayoutPuzzle(puzzle);
        view.measure(View.MeasureSpec.makeMeasureSpec(SIZE / 2, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE / 2, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, SIZE / 2, SIZE / 2);
        ImageLayout right = puzzle.getImageLayouts().get(1);

        // The right cell is left 35 wide, over the minimum of 50 design units, here 25.
        touch(view, MotionEvent.ACTION_DOWN, 250, 150);
        touch(view, MotionEvent.ACTION_MOVE, 465, 150);
        assertEquals(465, rect(right).left, 0.5f);
        touch(view, MotionEvent.ACTION_UP, 465, 150);
    }

    @Test
    public void draggingASlantedCutMovesItWithinItsLimits() {
        // The third two-photo template has a slanted cut; when pressed, the left cell's shown rect
        // reaches 600 and the right's starts at 400, so the cut spans x 400 to 600.
        CollageLayoutState puzzle = parse(CollageInitializer.getInstance(app).loadAssets(2).get(2));
        CollageView view = layOut(puzzle);
        ImageLayout left = puzzle.getImageLayouts().get(0);
        ImageLayout right = puzzle.getImageLayouts().get(1);

        // Pressing at the centre grabs the cut; a 50 move shifts both shown edges by 50.
        touch(view, MotionEvent.ACTION_DOWN, 500, 500);
        assertEquals(600, showRect(left).right, 1);
        assertEquals(400, showRect(right).left, 1);
        touch(view, MotionEvent.ACTION_MOVE, 550, 500);
        assertEquals(650, showRect(left).right, 1);
        assertEquals(450, showRect(right).left, 1);
        // The cut may not pass x = 900: it stops with its right end there.
        touch(view, MotionEvent.ACTION_MOVE, 980, 500);
        assertEquals(900, showRect(left).right, 1);
        touch(view, MotionEvent.ACTION_UP, 980, 500);
    }

    /**
     * Reads the shown location rect rather than the location rect, because the slanted-cut
     * assertions are made on the shown rect.
     */
    private static RectF showRect(ImageLayout layout) {
        RectF rect = new RectF();
        layout.getShowLocationRect(rect);
        return rect;
    }

    @Test
    public void aMaskedCellShowsItsPhotoOnlyInsideTheMask() {
        // The second one-photo template has a ShapePathImageLayout cell, hence the cast.
        CollageLayoutState puzzle = parse(CollageInitializer.getInstance(app).loadAssets(1).get(1));
        ShapePathImageLayout cell = (ShapePathImageLayout) puzzle.getImageLayouts().get(0);
        Bitmap photo = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        cell.setImageBitmap(photo);

        Bitmap out = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        // Draws the red-filled cell into a blank 1000 x 1000 bitmap: the centre and the point near
        // the top edge come out red, while the points near two corners stay fully transparent, and
        // contains agrees with what was drawn.
        cell.getLayoutDraw().drawInRect(new Canvas(out), SIZE, SIZE, SIZE, SIZE);
        assertEquals(Color.RED, out.getPixel(500, 500));
        assertEquals(Color.RED, out.getPixel(500, 10));
        assertEquals(0, Color.alpha(out.getPixel(30, 30)));
        assertEquals(0, Color.alpha(out.getPixel(970, 970)));
        assertTrue(cell.contains(500, 500));
        assertFalse(cell.contains(30, 30));
    }
}
