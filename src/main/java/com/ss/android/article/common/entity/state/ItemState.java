/*
 * Plain mutable holder for one boolean flag, a count and an index, all public fields.
 */
package com.ss.android.article.common.entity.state;

public final class ItemState {
    public boolean flagged;
    public int count;
    public int index;

    public ItemState() {
    }
}
