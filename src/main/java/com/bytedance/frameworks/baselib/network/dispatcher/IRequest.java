package com.bytedance.frameworks.baselib.network.dispatcher;

/** A unit of network work the Dispatcher runs, by priority. */
public interface IRequest extends Runnable, Comparable<IRequest> {

    /**
     * Declaration order is the ranking compareTo uses: a later constant runs earlier.
     */
    enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    Priority getPriority();

    /** Order in which requests of the same priority were made. */
    int getSequence();
}
