package core.base.internal.util.storage;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps a cache folder under a total size: the files used longest ago are deleted first.
 */
public class SizeLimitPolicy {
    private final long maxBytes;

    public SizeLimitPolicy(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    /**
     * Marks a file as just used, so it is evicted last.
     */
    public void touch(File file) {
        file.setLastModified(System.currentTimeMillis());
    }

    public void trim(File dir) {
        File[] files = dir.listFiles(File::isFile);
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > maxBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
