package core.base.internal.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Disk cache of ad videos: a video is downloaded once into the cache folder and played from there;
 * past the size limit the files used longest ago are deleted.
 */
public class DiskCache {
    private final DiskCacheConfig config;

    public DiskCache(DiskCacheConfig config) {
        this.config = config;
    }

    /**
     * Returns the path of the cached file for the url, downloading it first if needed. Blocks, so
     * it runs off the main thread. If the download fails the url itself is returned.
     */
    public synchronized String getProxyUrl(String url) {
        File file = new File(config.cacheDir, config.fileNameGenerator.generate(url));
        if (file.exists() && file.length() == config.sourceStore.getLength(url)) {
            config.sizeLimitPolicy.touch(file);
            return file.getAbsolutePath();
        }
        File part = new File(file.getPath() + ".download");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> header : config.headerSource.headers(url).entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot rename " + part);
            }
        } catch (IOException e) {
            e.printStackTrace();
            part.delete();
            return url;
        }
        config.sourceStore.putLength(url, file.length());
        config.sizeLimitPolicy.trim(config.cacheDir);
        return file.exists() ? file.getAbsolutePath() : url;
    }
}
