// Stands in for the maker's value map (com.bytedance.common.utility.collection.ValueMap): the
// weakly held values of CacheMap.
package com.bytedance.common.utility.collection;

public class ValueMap<K, V> extends CacheMap<K, V> {
}
