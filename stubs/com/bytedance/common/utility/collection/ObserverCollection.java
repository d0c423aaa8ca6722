// Stands in for the maker's listener list (com.bytedance.common.utility.collection.ObserverCollection): the
// snapshot-iterated list of ListenerContainer.
package com.bytedance.common.utility.collection;

public class ObserverCollection<T> extends ListenerContainer<T> {
}
