// Stands in for the maker's listener list (com.bytedance.common.utility.collection.ListenerCollection): the
// snapshot-iterated list of ListenerContainer.
package com.bytedance.common.utility.collection;

public class ListenerCollection<T> extends ListenerContainer<T> {
}
