/*
 * Holds one dislike choice: its numeric type, its display label and a selected flag that starts
 * false.
 */
package com.ss.android.article.base.feature.feed.preload;

public final class DislikeOption {
    public String label;
    public boolean selected = false;
    public int type;

    public static DislikeOption create(int type, String label) {
        DislikeOption dislikeOption = new DislikeOption();
        dislikeOption.type = type;
        dislikeOption.label = label;
        return dislikeOption;
    }
}
