package com.bytedance.common.plugin.interfaces.pushmanager.app;

/** How the user turns pushes off: not at all, or from the back-end control. */
public enum ShutPushType {
    /**
     * MessageCustomConfig keeps one of these in a static field, and that field may be null.
     */
    NONE,
    BACK_CONTROL
}
