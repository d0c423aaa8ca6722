package com.bytedance.frameworks.core.thread;

/** A task of AsyncTask's API lane: runs the work, then lets the lane take its next task. */
final class ApiPriorityTask extends PriorityRunnable {
    private final AsyncTask.PriorityExecutor executor;
    private final Runnable runnable;

    ApiPriorityTask(AsyncTask.PriorityExecutor executor, TTPriority.Priority priority, Runnable runnable) {
        super(priority);
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public TTPriority.ThreadType getThreadType() {
        return TTPriority.ThreadType.API;
    }

    @Override
    public void run() {
        // A null runnable still passes the lane on to its next task.
        try {
            if (runnable != null) {
                runnable.run();
            }
        } finally {
            // Inside finally, so the lane takes its next task even when the work throws.
            executor.scheduleNext(TTPriority.ThreadType.API);
        }
    }
}
