/*
 * Builds a PIP cache folder by hand under PipCachePaths' cache directory, with two PNGs and a
 * config holding one window rect. It then checks that PipManager.loadCachedPip turns that folder
 * into a PipGroup typed as a cache resource, with the rect's four edges and both bitmaps. A group
 * with no folder must load as null.
 */
package pic.blur.collage.widget.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import lib.pic.base.core.res.BackgroundResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PipManagerTest {

    private static void writePng(File file, int width, int height) throws Exception {
        // The image is written with the desktop JVM's ImageIO as an empty ARGB PNG. Only its size
        // is checked later.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB), "png", file);
    }

    /** A downloaded PIP is read back from its cache folder: window rect, mask and overlay files. */
    @Test
    public void cachedPipReadsRectMaskAndOverlayFromItsFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The folder name joins the group id and the name with a colon, matching the pair passed
        // to loadCachedPip below.
        File folder = new File(PipCachePaths.getCacheDir(context), "p7:Heart");
        folder.mkdirs();
        // Mask and overlay get different sizes, 4 by 3 and 5 by 6, so the checks can tell which
        // file each getter read.
        writePng(new File(folder, "mask.pj"), 4, 3);
        writePng(new File(folder, "overlay.pj"), 5, 6);
        // A single rect entry with left 57, top 39, right 555 and bottom 573, the values the
        // getters must return.
        Files.write(new File(folder, "config.json").toPath(),
                "{\"rect\":[{\"left\":57,\"top\":39,\"right\":555,\"bottom\":573}]}".getBytes(StandardCharsets.UTF_8));

        PipManager manager = new PipManager(context);
        PipGroup pip = manager.loadCachedPip("p7", "Heart");
        assertEquals(BackgroundResource.SourceType.CACHE, pip.getIconType());
        assertEquals(PipGroup.PipResourceType.PIP_RES_TYPE, pip.getResType());
        assertEquals(57, pip.getTargetLeft());
        assertEquals(39, pip.getTargetTop());
        assertEquals(555, pip.getTargetRight());
        assertEquals(573, pip.getTargetBottom());
        assertEquals(4, pip.getMaskBitmap(context).getWidth());
        assertEquals(6, pip.getOverlayBitmap(context).getHeight());

        // No folder exists for this pair.
        assertNull(manager.loadCachedPip("p8", "Missing"));
    }
}
