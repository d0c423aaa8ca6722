// Stands in for the maker's weak list (com.bytedance.common.utility.collection.WeakList): the
// weakly held, snapshot-iterated set of WeakContainer.
package com.bytedance.common.utility.collection;

public class WeakList<T> extends WeakContainer<T> {
}
