// Stands in for the maker's task helper (com.bytedance.common.utility.concurrent.TaskExecutor):
// runs AsyncTasks on the shared thread pool (so they run side by side, not one after another).
package com.bytedance.common.utility.concurrent;

import android.os.AsyncTask;

public class TaskExecutor {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        if (task == null) {
            return;
        }
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @SafeVarargs
    public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
        execute(task, params);
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
        }
    }
}
