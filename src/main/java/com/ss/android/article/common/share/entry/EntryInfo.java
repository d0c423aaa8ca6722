/*
 * Plain mutable holder for an entry's id, name and enabled flag, with no behaviour of its own.
 */
package com.ss.android.article.common.share.entry;

public final class EntryInfo {
    public long entryId;
    public String entryName;
    public boolean entryEnabled;
}
