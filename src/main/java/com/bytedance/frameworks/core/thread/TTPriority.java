package com.bytedance.frameworks.core.thread;

/** Priorities of the app's background tasks and the lanes (thread types) they run in. */
public final class TTPriority {
    private TTPriority() {
    }

    public enum Priority {
        /**
         * compareTo ranks by these values: the higher value runs first.
         */
        LOW(0), NORMAL(1), HIGH(2), IMMEDIATE(3);

        private final int value;

        Priority(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum ThreadType {
        /**
         * Picks the lane, and with it the TaskDispatcher pool a task runs on.
         */
        DEFAULT(0), API(1);

        private final int value;

        ThreadType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
