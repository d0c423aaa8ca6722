/*
 * Keeps a bounded set of ids with timestamps, ordered through IdComparator so the entry with the
 * lowest timestamp comes first. Only addId inserts: it evicts that first entry when the cache is
 * full and replaces any entry with the same id, so each id is held once. toIdString and loadIds
 * turn the set into "id|timestamp" parts joined by "@" and back. Every public method synchronizes
 * on the instance.
 */
package com.ss.android.common.util;

import com.bytedance.common.utility.LogUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class IdCache {
    /**
     * Each entry is stored as both key and value: keys give the timestamp order, and values are
     * searched by id equality.
     */
    private final TreeMap<IdEntry, IdEntry> ids;
    private final int maxSize;

    public IdCache(int i) {
        super();
        this.ids = new TreeMap<IdEntry, IdEntry>(new IdComparator());
        this.maxSize = i;
    }

    // Serializes the entries as "id|timestamp" joined by "@"
    public final synchronized String toIdString() {
        String s = "";
        try {
            StringBuilder stringBuilder = new StringBuilder();
            Set<Map.Entry<IdEntry, IdEntry>> idsEntrySet = ids.entrySet();
            Iterator<Map.Entry<IdEntry, IdEntry>> iterator = idsEntrySet.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                Map.Entry<IdEntry, IdEntry> entry = iterator.next();
                if (entry.getValue() == null) continue;
                IdEntry idEntry = entry.getValue();
                // Every entry except the one at the last index gets a trailing separator, e.g.
                // entries 5|100 and 7|200 give "5|100@7|200".
                if (i != idsEntrySet.size() - 1) {
                    stringBuilder.append(idEntry.toString()).append("@");
                } else {
                    stringBuilder.append(idEntry.toString());
                }
                ++i;
            }
            s = stringBuilder.toString();
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("IdCache", "saveIds : " + s);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return s;
    }

    public final synchronized void loadIds(String str) {
        String[] split;
        // Empty input returns early and keeps the current entries; any other input clears the
        // cache and rebuilds it.
        if (android.support.a.a.AppHelpers.isEmpty(str)) {
            return;
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("IdCache", "loadIds : " + str);
        }
        try {
            ids.clear();
            split = str.split("@");
            if (split == null) return;
            for (String part : split) {
                IdEntry idEntry = new IdEntry();
                if (part != null) {
                    // The pipe is escaped because split takes a regular expression. A part without
                    // exactly two fields leaves id null and timestamp 0.
                    String[] fields = part.split("\\|");
                    if (fields != null && fields.length == 2) {
                        idEntry.id = Long.valueOf(fields[0]);
                        idEntry.timestamp = Long.valueOf(fields[1]);
                    }
                }
                // Loading through addId applies the size limit, so a string written by toIdString,
                // which is in ascending timestamp order, keeps only its last maxSize entries.
                addId(idEntry);
            }
        } catch (Exception e) {
            // A non-numeric field makes Long.valueOf throw, which ends the loop; entries added
            // before it stay.
            e.printStackTrace();
        }
    }

    public final synchronized boolean containsId(IdEntry idEntry) {
        boolean exists;
        if (idEntry == null) {
            exists = false;
        } else {
            // Looked up among the values, whose equals matches the id whatever the timestamp: a key
            // search follows the timestamps and could miss an equal id.
            exists = ids.containsValue(idEntry);
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("IdCache", "isidExist : " + exists);
            }
        }
        return exists;
    }

    public final synchronized IdEntry getId(IdEntry idEntry) {
        IdEntry result;
        if (idEntry == null) {
            result = null;
        } else {
            IdEntry found = null;
            try {
                // Scans the values by id equality and returns the stored entry, so the caller gets
                // the stored timestamp rather than the one it passed.
                for (IdEntry value : ids.values()) {
                    if (value.equals(idEntry)) {
                        found = value;
                    }
                }
                if (LogUtil.isDebugEnabled() && found != null) {
                    LogUtil.debugWithTag("IdCache", "getId : " + found.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = found;
        }
        return result;
    }

    public final synchronized void addId(IdEntry idEntry) {
        if (idEntry != null) {
            try {
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("IdCache", "addId : " + idEntry.toString());
                }
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("IdCache", "before removeIds");
                    // These toIdString calls only write the contents to the debug log; their
                    // result is discarded.
                    toIdString();
                }
                // When full, evict the first (oldest) entry to make room for a new id
                if (ids.size() >= maxSize && !containsId(idEntry)) {
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debugWithTag("IdCache", "removeId : " + ids.get(ids.firstKey()).toString());
                    }
                    ids.remove(ids.firstKey());
                }
                // Removing through values() matches by id alone, dropping the old entry so put
                // re-inserts the id at its new timestamp. Example with maxSize 2 holding 1|100 and
                // 2|200: addId(3|300) evicts 1|100, then addId(2|400) removes 2|200, leaving 3|300
                // then 2|400.
                if (containsId(idEntry)) {
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debugWithTag("IdCache", "removeId : " + getId(idEntry).toString());
                    }
                    ids.values().remove(idEntry);
                }
                ids.put(idEntry, idEntry);
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("IdCache", "after removeIds");
                    toIdString();
                }
                if (LogUtil.isDebugEnabled()) {
                    LogUtil.debugWithTag("IdCache", "Ids size : " + ids.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Equality and hash use only id, so entries with the same id but different timestamps are
     * equal; toString gives the form loadIds parses.
     */
    public static final class IdEntry {
        public Long id;

        public long timestamp;

        @Override
        public final boolean equals(Object obj) {
            if (obj instanceof IdEntry && obj != null) {
                return id.equals(((IdEntry) obj).id);
            }
            return super.equals(obj);
        }

        @Override
        public final int hashCode() {
            return id.hashCode();
        }

        @Override
        public final String toString() {
            return id + "|" + String.valueOf(timestamp);
        }
    }
}
