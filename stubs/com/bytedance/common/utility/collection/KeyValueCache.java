// Stands in for the maker's key-value cache (com.bytedance.common.utility.collection): the weakly
// held values of CacheMap.
package com.bytedance.common.utility.collection;

public class KeyValueCache<K, V> extends CacheMap<K, V> {
}
