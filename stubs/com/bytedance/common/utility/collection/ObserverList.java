// Stands in for the maker's listener list (com.bytedance.common.utility.collection.ObserverList): the
// snapshot-iterated list of ListenerContainer.
package com.bytedance.common.utility.collection;

public class ObserverList<T> extends ListenerContainer<T> {
}
