/*
 * Supplies the key order for IdCache's map, which makes its first key the entry with the lowest
 * timestamp, the one addId evicts.
 */
package com.ss.android.common.util;

import java.util.Comparator;

// Orders entries by timestamp, then by id; entries with the same id compare as equal
final class IdComparator implements Comparator {
    IdComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // A null first argument yields 1 and a null second argument -1. Unequal ids order by
        // timestamp, then by id, e.g. 5|100, 7|100, 3|200.
        int ret = 1;
        IdCache.IdEntry entry1 = (IdCache.IdEntry) obj;
        IdCache.IdEntry entry2 = (IdCache.IdEntry) obj2;

        if (entry1 != null) {
            if (entry2 != null) {
                if (!entry1.equals(entry2)) {
                    if (entry1.timestamp < entry2.timestamp
                            || entry1.timestamp == entry2.timestamp && entry1.id < entry2.id)
                        ret = -1;
                } else {
                    ret = 0;
                }
            } else {
                ret = -1;
            }
        }
        return ret;
    }
}
