// Stands in for the maker's listener list (com.bytedance.common.utility.collection.ListenerList): the
// snapshot-iterated list of ListenerContainer.
package com.bytedance.common.utility.collection;

public class ListenerList<T> extends ListenerContainer<T> {
}
