/*
 * Holds the application context in a static field and a static map of entries, each with a running
 * flag and a timestamp.
 */
package com.bytedance.article.common.report;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

public final class ReportCache {
public static Context context;
public final static ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap();

public final class Entry {
public boolean running = false;
public long timestamp = 0;

}

public ReportCache(Context context) {
if(context != null){
this.context = context.getApplicationContext();
}
}

}
