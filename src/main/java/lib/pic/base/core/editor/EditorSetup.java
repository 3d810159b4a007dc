package lib.pic.base.core.editor;

import android.content.res.Resources;
import android.graphics.PointF;

import java.util.Random;

/**
 * Where the free-style editor first drops each photo: a centre in a 360-unit square, a rotation in
 * degrees and a size in pixels. The photos of one arrangement sit on a grid, each nudged and
 * turned a little; each photo count has several arrangements to shuffle between.
 */
public class EditorSetup {
    private static final int ARRANGEMENTS = 4;
    private static final float SQUARE = 360.0f;
    private static int lastArrangement = -1;

    private final PointF position;
    private final float rotation;
    private final float size;

    private EditorSetup(PointF position, float rotation, float size) {
        this.position = position;
        this.rotation = rotation;
        this.size = size;
    }

    /**
     * The number of arrangements for countIndex + 1 photos.
     */
    public static int countPositions(int countIndex) {
        return ARRANGEMENTS;
    }

    /**
     * Places countIndex + 1 photos by the given arrangement. Asking twice in a row for the same
     * arrangement gives the next one, so a shuffle always moves the photos.
     */
    public static EditorSetup[] generatePositions(int countIndex, int arrangement) {
        if (arrangement == lastArrangement) {
            arrangement = (arrangement + 1) % ARRANGEMENTS;
        }
        lastArrangement = arrangement;
        int count = countIndex + 1;
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + columns - 1) / columns;
        float cell = SQUARE / Math.max(columns, rows);
        float top = (SQUARE - rows * cell) / 2.0f;
        float density = Resources.getSystem().getDisplayMetrics().density;
        Random random = new Random(countIndex * ARRANGEMENTS + arrangement);
        EditorSetup[] setups = new EditorSetup[count];
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int inRow = Math.min(columns, count - row * columns);
            float left = (SQUARE - inRow * cell) / 2.0f;
            float x = left + (i % columns + 0.5f + (random.nextFloat() - 0.5f) / 3.0f) * cell;
            float y = top + (row + 0.5f + (random.nextFloat() - 0.5f) / 3.0f) * cell;
            float rotation = (random.nextFloat() - 0.5f) * 30.0f;
            setups[i] = new EditorSetup(new PointF(x, y), rotation, cell * 0.8f * density);
        }
        return setups;
    }

    /**
     * Forgets the last arrangement, so a new editor may start on any of them.
     */
    public static void reset() {
        lastArrangement = -1;
    }

    public PointF getPosition() {
        return position;
    }

    public float getRotation() {
        return rotation;
    }

    public float getSize() {
        return size;
    }
}
