/*
 * Builds a two-entry zip in a temporary folder, extracts it into an "out" subfolder, and checks
 * two things: an entry keeps its folder path, and an entry naming a parent directory is not
 * written outside the target.
 */
package app.util.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipExtractorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void extractsEntriesIntoFoldersAndSkipsThoseThatLeaveTheTarget() throws Exception {
        File zip = tmp.newFile("data.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // From the out folder, the second entry's "../" prefix resolves to the temporary root,
            // which is where the last assertion looks for evil.txt.
            for (String[] e : new String[][]{{"sticker/1.png", "one"}, {"../evil.txt", "bad"}}) {
                out.putNextEntry(new ZipEntry(e[0]));
                out.write(e[1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        File dest = new File(tmp.getRoot(), "out");

        ZipExtractor.extractZip(zip.getPath(), dest.getPath());

        assertEquals("one", new String(Files.readAllBytes(new File(dest, "sticker/1.png").toPath()), "UTF-8"));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
    }
}
