/*
 * Process-wide holder of one fixed thread pool, sized to the processor count and created on the
 * first getExecutor call. Both the instance and the pool are created under the class lock, so
 * concurrent first calls share one of each.
 */
package pic.blur.collage.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    public static ThreadPoolManager instance;

    private ExecutorService executor;

    public static ThreadPoolManager getInstance() {
        synchronized (ThreadPoolManager.class) {
            if (instance == null) {
                instance = new ThreadPoolManager();
            }
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        synchronized (ThreadPoolManager.class) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
            }
        }
        return executor;
    }

}
