/*
 * Checks EditorSetup's photo layout. generatePositions(4, 1) returns five entries, each strictly
 * inside 0 to 360 on both axes with a rotation no larger than 15 either way, and a repeat call
 * moves the first entry.
 */
package lib.pic.base.core.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditorSetupTest {

    @Test
    public void everyPhotoLandsInsideTheSquareAndAShuffleMovesThem() {
        // Resetting first means the first call's numbers can be compared with a later call that
        // also follows a reset.
        EditorSetup.reset();
        EditorSetup[] first = EditorSetup.generatePositions(4, 1);
        assertEquals(5, first.length);
        for (EditorSetup setup : first) {
            assertTrue(setup.getPosition().x > 0 && setup.getPosition().x < 360);
            assertTrue(setup.getPosition().y > 0 && setup.getPosition().y < 360);
            assertTrue(Math.abs(setup.getRotation()) <= 15);
        }
        EditorSetup[] again = EditorSetup.generatePositions(4, 1);
        assertNotEquals(first[0].getPosition().x, again[0].getPosition().x, 0.001f);

        // After reset the first entry's x matches the first call's again, so reset restarts the
        // same sequence.
        EditorSetup.reset();
        assertEquals(first[0].getPosition().x, EditorSetup.generatePositions(4, 1)[0].getPosition().x, 0.001f);
    }
}
