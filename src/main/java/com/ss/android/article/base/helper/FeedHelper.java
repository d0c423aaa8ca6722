package com.ss.android.article.base.helper;

/**
 * Helpers of the feed lists: the event label suffix of a list, and whether the next return to
 * the list keeps its position instead of restoring the saved one.
 */
public final class FeedHelper {
    /**
     * Static flag shared by all feed lists.
     */
    public static boolean skipRestore;

    private FeedHelper() {
    }

    /**
     * "headline" for the main feed's recommended category, the category name for other feed
     * categories, else by list type (favourites, read history, push history).
     */
    public static String getSuffixLabel(int listType, String category) {
        if (listType == 1) {
            // null, an empty name and "__all__" all count as the recommended category.
            if (category == null || category.length() == 0 || "__all__".equals(category)) {
                return "headline";
            }
            return category;
        }
        switch (listType) {
            case 2:
                return "favorite";
            case 8:
                return "read_history";
            case 9:
                return "push_history";
            // Other list types have no suffix: an empty string.
            default:
                return "";
        }
    }
}
