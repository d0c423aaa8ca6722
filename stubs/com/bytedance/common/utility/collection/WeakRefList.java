// Stands in for the maker's weak list (com.bytedance.common.utility.collection.WeakRefList): the
// weakly held, snapshot-iterated set of WeakContainer.
package com.bytedance.common.utility.collection;

public class WeakRefList<T> extends WeakContainer<T> {
}
