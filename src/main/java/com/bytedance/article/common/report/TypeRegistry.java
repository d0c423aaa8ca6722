package com.bytedance.article.common.report;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class TypeRegistry {
/** Gives the files of a type: the cached log files, and the report files. */
public interface Callback {
List<String> getLogFiles();

List<String> getReportFiles();
}

private static ConcurrentHashMap<String,Callback> types = new ConcurrentHashMap<>();

/**
 * A null or empty type throws. An unknown type returns null.
 */
public static Callback getType(String type)throws IllegalArgumentException{
if(TextUtils.isEmpty(type)){
throw new IllegalArgumentException("type must not be null");
}
return types.get(type);
}
}
