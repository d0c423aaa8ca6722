package com.bytedance.frameworks.core.thread;

/** A task that runs in order, without a priority. */
public interface NoPriorityRunnable extends Runnable {
}
