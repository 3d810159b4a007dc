/*
 * Extracts every entry of a zip file into a target folder, creating folders as needed and
 * overwriting files that already exist. Entries whose resolved path falls outside the target are
 * passed over. An IOException propagates to the caller after the stream is closed, leaving any
 * files already written in place.
 */
package pic.blur.collage.lib.GoogleDownloadServer;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    public static void unzip(String srcZipFile, String dstContentFolder) throws IOException {
        ZipInputStream zipStream = new ZipInputStream(new FileInputStream(srcZipFile));
        try {
            // Canonical form with a trailing separator, so a sibling such as /a/bc is not accepted
            // as being inside /a/b.
            String targetRoot = new File(dstContentFolder).getCanonicalPath() + File.separator;
            while (true) {
                ZipEntry entry = zipStream.getNextEntry();
                if (entry != null) {
                    String fileName = entry.getName();
                    // Skip entries that would land outside the target folder
                    if (!new File(dstContentFolder + File.separator + fileName).getCanonicalPath().startsWith(targetRoot)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        // Directory entry names end with a slash, which is dropped before mkdirs.
                        new File(dstContentFolder + File.separator + fileName.substring(0, fileName.length() - 1)).mkdirs();
                    } else {
                        Log.e("ZIP", dstContentFolder + File.separator + fileName);
                        File extractedFile = new File(dstContentFolder + File.separator + fileName);
                        if (!extractedFile.exists()) {
                            Log.e("ZIP", "Create the file:" + dstContentFolder + File.separator + fileName);
                            // Parents are created first because a file entry can come before, or
                            // without, an entry for its folder.
                            extractedFile.getParentFile().mkdirs();
                            extractedFile.createNewFile();
                        }
                        // Opening the stream truncates an existing file, so a rerun overwrites it
                        // rather than appending.
                        FileOutputStream fileOutputStream = new FileOutputStream(extractedFile);
                        try {
                            byte[] buffer = new byte[1024];
                            while (true) {
                                // read returns -1 at the end of the current entry, not of the
                                // archive, so this loop copies exactly one entry.
                                int readLen = zipStream.read(buffer);
                                if (readLen == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, readLen);
                                fileOutputStream.flush();
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                } else {
                    // The finally block closes the stream again; a second close on a
                    // ZipInputStream has no effect.
                    zipStream.close();
                    return;
                }
            }
        } finally {
            zipStream.close();
        }
    }
}
