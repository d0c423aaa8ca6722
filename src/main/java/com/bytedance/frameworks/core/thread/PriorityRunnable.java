package com.bytedance.frameworks.core.thread;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A background task with a priority: higher priorities run first, equal ones in the order they
 * were made. A null priority counts as NORMAL.
 */
public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final TTPriority.Priority priority;
    /**
     * Stamped at construction, so equal priorities run in the order the tasks were made, not the
     * order they were submitted.
     */
    private final long sequence = SEQUENCE.incrementAndGet();

    public PriorityRunnable() {
        this(TTPriority.Priority.NORMAL);
    }

    public PriorityRunnable(TTPriority.Priority priority) {
        this.priority = priority == null ? TTPriority.Priority.NORMAL : priority;
    }

    public TTPriority.Priority getPriority() {
        return priority;
    }

    public TTPriority.ThreadType getThreadType() {
        return TTPriority.ThreadType.DEFAULT;
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        // Other minus own value puts higher priorities first. Values are 0–3, so this never
        // overflows.
        int p = other.priority.getValue() - priority.getValue();
        if (p != 0) {
            return p;
        }
        // Longs are compared rather than subtracted, since their difference may not fit in an int.
        return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
    }
}
