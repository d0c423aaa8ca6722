/*
 * Holds one page index as a mutable public int field.
 */
package com.ss.android.article.base.feature.detail2.event;

public final class PageIndexEvent {
    public int index;

  public PageIndexEvent(int index) {
        this.index = index;
    }
}
