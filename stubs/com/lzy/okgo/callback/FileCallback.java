// Stand-in for OkGo 3 (com.lzy.net:okgo, not served): callback.FileCallback.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Saves the response body as destFileDir/destFileName and delivers that file, telling
 * downloadProgress on the main thread each time another percent has arrived.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(InputStream body, long contentLength) throws IOException {
        File dir = new File(destFileDir);
        dir.mkdirs();
        // A null destFileName makes this line throw in the stub, whereas OkGo takes a file name
        // from the response headers or the URL instead.
        File file = new File(dir, destFileName);
        Handler main = new Handler(Looper.getMainLooper());
        byte[] buffer = new byte[8192];
        long current = 0;
        int lastPercent = -1;
        try (FileOutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = body.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                final Progress progress = new Progress();
                progress.currentSize = current;
                progress.fraction = contentLength > 0 ? (float) current / contentLength : 0f;
                int percent = (int) (progress.fraction * 100);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgress(progress);
                        }
                    });
                }
            }
        }
        return file;
    }
}
