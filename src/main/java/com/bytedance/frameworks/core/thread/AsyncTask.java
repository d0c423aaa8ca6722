/*
 * Holds a process-wide PriorityExecutor that wraps each submitted Runnable in a priority task,
 * queues it in one of two PriorityBlockingQueues and hands queue heads to TaskDispatcher. Each
 * queue has a current slot: execute dispatches at once only while that slot is empty, and
 * scheduleNext refills the slot by polling. Later tasks therefore stay queued until scheduleNext
 * runs again. Both methods synchronize on the executor, so polls and slot updates happen one
 * thread at a time.
 */
package com.bytedance.frameworks.core.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;

public abstract class AsyncTask<Params, Progress, Result> {
    /**
     * Created once by the static initializer; volatile so other threads see the assigned
     * reference.
     */
    private static volatile Executor defaultExecutor;


    static {
        new PriorityBlockingQueue<Runnable>();
        defaultExecutor = new PriorityExecutor();
    }

    static final class PriorityExecutor  implements Executor  {

        /**
         * The task last handed to TaskDispatcher from mQueue, or null once a poll found the queue
         * empty.
         */
        private PriorityRunnable   mCurrent;
        private PriorityBlockingQueue<PriorityRunnable> mQueue = new PriorityBlockingQueue<PriorityRunnable>();
        /**
         * Same role as mCurrent, for mQueueApi.
         */
        private PriorityRunnable  mCurrentApi;
        private PriorityBlockingQueue<PriorityRunnable> mQueueApi = new PriorityBlockingQueue<PriorityRunnable>();

        protected final synchronized void scheduleNext(TTPriority.ThreadType threadType) {
            boolean needAPIThread = false;
            // A null type is treated as DEFAULT; only a type whose value equals API's selects the
            // API queue.
            if (threadType != null && threadType.getValue() == TTPriority.ThreadType.API.getValue()) needAPIThread = true;
            if (needAPIThread) {
                // An empty queue makes poll return null, which clears the slot so the next execute
                // dispatches immediately.
                mCurrentApi = mQueueApi.poll();

                if (mCurrentApi != null) {
                    TaskDispatcher.getInstance();
                    TaskDispatcher.executeApiTask(mCurrentApi);
                }
            } else {
                mCurrent = mQueue.poll();

                if (mCurrent != null) {
                    TaskDispatcher.getInstance();
                    TaskDispatcher.executeDefaultTask(mCurrent);
                }
            }
        }

        @Override
        public final synchronized void execute(Runnable run) {
            TTPriority.ThreadType threadType_ = TTPriority.ThreadType.DEFAULT;
            TTPriority.Priority prio = TTPriority.Priority.NORMAL;
            // A NoPriorityRunnable is wrapped with a null priority instead of NORMAL.
            if (run != null && run instanceof NoPriorityRunnable) {
                prio = null;
            } else threadType_ = TTPriority.ThreadType.DEFAULT;

            boolean needAPIThread = false;
            if (threadType_ != null && threadType_.getValue() == TTPriority.ThreadType.API.getValue()) needAPIThread = true;


            if (needAPIThread) {
                mQueueApi.offer(new ApiPriorityTask(this, prio, run));
                if(mCurrentApi == null) {
                    scheduleNext(TTPriority.ThreadType.API);
                }
            } else {
                mQueue.offer(new DefaultPriorityTask(this, prio, run));
                if(mCurrent == null) {
                    scheduleNext(TTPriority.ThreadType.DEFAULT);
                }
            }
        }
    }

    /**
     * Indicates the current status of the task.
     */
    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that the task has finished.
         */
        FINISHED,
    }

}
