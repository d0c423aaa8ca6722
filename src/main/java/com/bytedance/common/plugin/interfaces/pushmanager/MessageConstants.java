package com.bytedance.common.plugin.interfaces.pushmanager;

/** Holds the app's message depend, the object the push service calls back into. */
public final class MessageConstants {
    /**
     * Typed as Object, so callers cast it. It is null until setIMessageDepend runs.
     */
    private static Object messageDepend;

    private MessageConstants() {
    }

    public static void setIMessageDepend(Object depend) {
        messageDepend = depend;
    }

    public static Object getIMessageDepend() {
        return messageDepend;
    }
}
