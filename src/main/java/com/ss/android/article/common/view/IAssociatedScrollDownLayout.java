package com.ss.android.article.common.view;

/**
 * A list that can drive the scroll-down layout it sits in.
 */
public interface IAssociatedScrollDownLayout {
    /**
     * Links this list to the scroll-down layout it sits in.
     */
    void associateScrollDownLayout();
}
