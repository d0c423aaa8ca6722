/*
 * Title text sizes in sp, indexed by the text size setting clamped to 0..3.
 */
package com.ss.android.article.base.feature.detail.presenter;

public final class TextSizes {
    public static final int[] textSizes = new int[] {15, 14, 16, 17};
}
