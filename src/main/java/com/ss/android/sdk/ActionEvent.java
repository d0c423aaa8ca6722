package com.ss.android.sdk;

/** An action done on an item (digg, bury, repin ...), passed to the pages that show the item. */
public class ActionEvent {
    public final int action;
    public final long groupId;
    public final boolean success;

    /**
     * All fields are final, so an event never changes after it is made.
     */
    public ActionEvent(int action, long groupId, boolean success) {
        this.action = action;
        this.groupId = groupId;
        this.success = success;
    }
}
