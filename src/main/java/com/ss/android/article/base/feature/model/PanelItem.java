package com.ss.android.article.base.feature.model;

/**
 * The panel data of a panel cell (cell type 25, CellRef.tabInfo): whether the user closed the
 * panel. Panels show only while the feed has them switched on.
 */
public class PanelItem {
    /**
     * Static, so one switch covers every panel of the feed.
     */
    private static boolean sEnabled;

    public boolean dismissed;

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }
}
