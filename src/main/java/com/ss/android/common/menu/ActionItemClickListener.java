package com.ss.android.common.menu;

/**
 * Told which entry of an ActionMenu was chosen.
 */
public interface ActionItemClickListener {
    /**
     * Called from ActionMenu's popup click handler, on the main thread, with the entry at the
     * chosen position.
     */
    void onItemClick(ActionItem item);
}
