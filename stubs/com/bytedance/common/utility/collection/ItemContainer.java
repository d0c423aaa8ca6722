// Stands in for the maker's listener list (com.bytedance.common.utility.collection.ItemContainer): the
// snapshot-iterated list of ListenerContainer.
package com.bytedance.common.utility.collection;

public class ItemContainer<T> extends ListenerContainer<T> {
}
