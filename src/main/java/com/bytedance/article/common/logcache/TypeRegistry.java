package com.bytedance.article.common.logcache;

import android.support.v4.app.u_2;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public final class TypeRegistry {
private static ConcurrentHashMap<String,u_2.a> types = new ConcurrentHashMap<>();

/**
 * A null or empty type throws. An unknown type returns null.
 */
public static u_2.a getType(String type)throws IllegalArgumentException{
if(TextUtils.isEmpty(type)){
throw new IllegalArgumentException("type must not be null");
}
return types.get(type);
}
}
