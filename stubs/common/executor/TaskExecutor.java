// Stand-in for common.executor.TaskExecutor (task library of the com.lorvinor login SDK; also referred to as worker.tasks.TaskExecutor).
package common.executor;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs tagged tasks on a background thread pool. */
public enum TaskExecutor {
    INSTANCE;

    private final AtomicInteger threadCount = new AtomicInteger();
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskExecutor-" + threadCount.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Runs {@code task} in the background; {@code tag} names it in the log if it fails. */
    public void execute(final String tag, final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Log.e("TaskExecutor", "Task " + tag + " failed", e);
                    throw e;
                }
            }
        });
    }
}
