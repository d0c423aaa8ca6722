/*
 * Describes a queued network request identified by type, key and creation time, plus mutable
 * request details. Equality and hashing use only those three identity fields, so two tasks that
 * differ in url, payload or retry count still compare equal and collide in hash-based collections.
 * toString gives a one-line dump of the request fields.
 */
package com.ss.android.model;

import com.bytedance.common.utility.LogUtil;

public final class NetworkTask {
    public final String key;
    public final int type;
    public final long time;
    public String url;
    public int requestMethod = 0;
    public String entityJson;
    public int retryCount = 0;
    public String extraJson;
    /** What the task is about (an entity target type), its flag and extra text. */
    public String extra;
    public int flag;
    public int target;
    /**
     * A null key is only reported through LogUtil.assertDebug and construction still succeeds;
     * equals and hashCode then call methods on key and throw NullPointerException.
     */
    public NetworkTask(int type, String key, long time) {
        this.type = type;
        this.key = key;
        this.time = time;
        if (key == null) {
            LogUtil.assertDebug("key is null");
        }
    }
    @Override
    public final boolean equals(Object obj) {
        boolean flag;
        if (this == obj) {
            flag = true;
        } else if (obj == null||getClass() != obj.getClass()) {
            flag = false;
        } else {
            NetworkTask networktask = (NetworkTask) obj;
            if (type != networktask.type) {
                flag = false;
            } else if (time != networktask.time) {
                flag = false;
            } else {
                flag = key.equals(networktask.key);
            }
        }
        return flag;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination, with time folded into an int by XORing its
        // high and low 32 bits: type 1, key hash 2 and time 3 give (1*31+2)*31+3 = 1026.
        return (type * 31 + key.hashCode()) * 31 + (int) (time ^ time >>> 32);
    }

    @Override
    public final String toString() {
        // The url, request method, entity and extra JSON and retry count appear here, but extra,
        // flag and target do not.
        return (new StringBuilder())
                .append("{ ")
                .append("mType:")
                .append(type)
                .append(";")
                .append(" mKey:").append(key)
                .append(";")
                .append(" mUrl:").append(url)
                .append(";")
                .append(" mRequestMethod:")
                .append(requestMethod)
                .append(";")
                .append(" mEentityJson:").append(entityJson)
                .append(";")
                .append(" mExtraJson:")
                .append(extraJson)
                .append(";")
                .append(" mTime:")
                .append(time)
                .append(";")
                .append(" retry_count:")
                .append(retryCount)
                .append(" }")
                .toString();
    }
}
