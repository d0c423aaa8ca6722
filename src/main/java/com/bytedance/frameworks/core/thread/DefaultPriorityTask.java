package com.bytedance.frameworks.core.thread;

/** A task of AsyncTask's default lane: runs the work, then lets the lane take its next task. */
final class DefaultPriorityTask extends PriorityRunnable {
    private final AsyncTask.PriorityExecutor executor;
    private final Runnable runnable;

    DefaultPriorityTask(AsyncTask.PriorityExecutor executor, TTPriority.Priority priority, Runnable runnable) {
        super(priority);
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            if (runnable != null) {
                runnable.run();
            }
        } finally {
            // Inside finally: the default lane moves on even when the work throws or the runnable
            // is null.
            executor.scheduleNext(TTPriority.ThreadType.DEFAULT);
        }
    }
}
