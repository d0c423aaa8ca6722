/*
 * A second size table, two units larger than TextSizes at every index.
 */
package com.ss.android.article.base.feature.detail.presenter;

public final class TextSizesAlt {
    public static final int[] textSizesAlt = new int[] {17, 16, 18, 19};

    public TextSizesAlt() {
    }
}
