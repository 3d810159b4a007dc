/*
 * Downloads one URL into one local file on a background thread and reports progress, failure and
 * the final result to a DownloadListener through a Handler. start stores the source URL and the
 * destination path, then runs this Runnable on a new thread; run calls downloadToFile and posts
 * the outcome. The worker thread writes read, total and errored, and the runnables it posts read
 * those fields later on the handler's thread. A failed transfer produces only onError and no
 * onComplete, because run checks errored before posting the result.
 */
package pic.blur.collage.widget.blur.online;

import android.os.Handler;
import android.util.Log;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadTask implements Runnable {
    private DownloadListener listener;
    private String[] urls;
    /**
     * A Handler built with no Looper argument binds to the constructing thread's looper, so the
     * task must be constructed on a thread that has one.
     */
    private Handler handler = new Handler();
    private int read = 0;
    private long total = 0;
    private boolean errored = false;
    /**
     * Copies urls[0] into the file at urls[1] in 4 KB chunks. Only HTTP 200 is accepted; any other
     * code, like any exception, sets errored and posts onError. It returns true only when the copy
     * finished, urls[1] is non-null, and either the length is unknown (negative) or it is nonzero
     * and equals total. For example, length 8192 with total 8192 gives true, length -1 gives true
     * once finished, and length 0 gives false.
     */
    protected boolean downloadToFile() {

        HttpURLConnection conn = null;
        InputStream inStream = null;
        FileOutputStream fos = null;
        boolean finished = false;
        try {
            URL url = new URL(urls[0]);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            int code = conn.getResponseCode();
            if (code != 200) {
                throw new RuntimeException(String.valueOf(code));
            }
            // getContentLength gives -1 when the server sends no length, and then no progress is
            // reported.
            length = conn.getContentLength();
            Log.i("mag", "lenght:" + length);
            inStream = conn.getInputStream();
            fos = new FileOutputStream(urls[1]);
            Log.i("mag", "AsyncDownloadFileLoad   doInBackground   URL params[0]:" + urls[0] + "  file params[1]:" + urls[1]);
            byte[] buffer = new byte[1024 * 4];
            while ((read = inStream.read(buffer)) != -1) {
                total += read;
                Log.i("mag", "total:" + total);

                // total is a long, so total * 100 cannot overflow for large files; 2048 of 8192
                // bytes posts 25. The runnable reads total when it runs, so it may report a later
                // count than the chunk that posted it.
                if (length > 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            publishProgress((int) (total * 100 / length));
                        }
                    });
                }
                fos.write(buffer, 0, read);
            }

            // The finally block closes both streams again through closeQuietly, which also
            // releases them when an exception skips these lines.
            inStream.close();
            fos.close();
            finished = true;
        } catch (Exception e) {
            e.printStackTrace();
            errored = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError();
                    }
                }
            });
        } finally {
            closeQuietly(inStream);
            closeQuietly(fos);
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (urls[1] != null && finished && (length < 0 || (length != 0 && length == total))) {
            return true;
        }
        return false;
    }

    /**
     * Ignores null and swallows IOException, so cleanup in finally cannot throw over the
     * download's outcome.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private int length = 0;

    /**
     * urls must hold the source URL first and the destination path second. read, total and errored
     * are never reset, so a second start on the same instance keeps counting from the first run.
     */
    public void start(String... urls) {
        this.urls = urls;
        new Thread(this).start();
    }


    protected void onResult(boolean result) {
        if (listener != null) {
            listener.onComplete(result);
        }
    }

    /**
     * Runs on the handler's thread; values[0] is a percentage from 0 to 100.
     */
    protected void publishProgress(Integer... values) {
        if (listener != null) {
            listener.onProgress(values);
            Log.d("mag","values="+values[0]);
        }
    }

    /**
     * Every callback is delivered through the task's Handler. onComplete receives the boxed
     * Boolean that onResult passes on.
     */
    public interface DownloadListener {
        public void	onProgress(Integer... values);
        public void onComplete(Object result);
        void onError();
    }


    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        // the result is delivered on the thread that created this task
        final boolean success = downloadToFile();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Skipping the result after an error means the listener gets either onError or
                // onComplete, not both.
                if (!errored) {
                    onResult(success);
                }
            }
        });


    }
}
