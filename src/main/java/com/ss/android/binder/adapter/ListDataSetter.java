/*
 * Contract for anything that can be handed a whole new list of items.
 */
package com.ss.android.binder.adapter;

import java.util.List;

public interface ListDataSetter<T> {

    void setItems(List<T> list);
}
