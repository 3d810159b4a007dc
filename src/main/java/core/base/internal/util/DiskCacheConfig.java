/*
 * Groups what the video disk cache needs to place, name, bound and download its files, in final
 * fields set once by the constructor. The class itself does no work and no checks.
 */
package core.base.internal.util;

import core.base.internal.util.headers.HeaderSource;
import core.base.internal.util.source.SourceStore;
import core.base.internal.util.storage.FileNameGenerator;
import core.base.internal.util.storage.SizeLimitPolicy;

import java.io.File;

/**
 * Settings of the video disk cache: its folder, file names, size limit, length store and headers.
 */
public class DiskCacheConfig {
    public final File cacheDir;
    public final FileNameGenerator fileNameGenerator;
    public final SizeLimitPolicy sizeLimitPolicy;
    public final SourceStore sourceStore;
    public final HeaderSource headerSource;

    /**
     * No argument is checked or copied. A null is kept as given, and the caller's policy objects
     * may be shared with other configs.
     */
    public DiskCacheConfig(File cacheDir, FileNameGenerator fileNameGenerator,
                           SizeLimitPolicy sizeLimitPolicy, SourceStore sourceStore,
                           HeaderSource headerSource) {
        this.cacheDir = cacheDir;
        this.fileNameGenerator = fileNameGenerator;
        this.sizeLimitPolicy = sizeLimitPolicy;
        this.sourceStore = sourceStore;
        this.headerSource = headerSource;
    }
}
