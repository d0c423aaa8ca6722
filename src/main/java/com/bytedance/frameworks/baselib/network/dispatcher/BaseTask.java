package com.bytedance.frameworks.baselib.network.dispatcher;

import android.os.Process;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A named network task run by the Dispatcher: start() queues it, and higher priorities run first,
 * equal ones in the order they were queued. Subclasses do their work in run() after super.run().
 */
public class BaseTask implements IRequest {
    /**
     * Shared by all tasks, so sequence numbers give one start order across the process.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    private final String name;
    private final Priority priority;
    private int sequence;
    private volatile boolean canceled;

    public BaseTask() {
        this("NetworkTask", Priority.NORMAL);
    }

    public BaseTask(String name) {
        this(name, Priority.NORMAL);
    }

    public BaseTask(Priority priority) {
        this("NetworkTask", priority);
    }

    public BaseTask(String name, Priority priority) {
        this.name = name == null ? "NetworkTask" : name;
        this.priority = priority == null ? Priority.NORMAL : priority;
    }

    public String getName() {
        return name;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Queues the task on the Dispatcher. */
    public void start() {
        // Stamped at start(), not at construction, so equal priorities run in the order they were
        // queued. It stays 0 until then.
        sequence = SEQUENCE.incrementAndGet();
        Dispatcher.getInstance().enqueue(this);
    }

    /** Names the running thread after the task and lowers it to background priority. */
    @Override
    public void run() {
        // Naming and priority can throw; this is caught so the subclass's work in run() still goes
        // ahead.
        try {
            Thread.currentThread().setName(name);
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int compareTo(IRequest other) {
        // Other minus own ordinal puts higher priorities first. For example, this HIGH (2) against
        // other NORMAL (1) gives -1, so this runs first. Ties go to the lower sequence.
        int p = other.getPriority().ordinal() - priority.ordinal();
        return p != 0 ? p : sequence - other.getSequence();
    }
}
