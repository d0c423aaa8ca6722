package com.ss.android.article.common.share.data;

/**
 * A share target: shares one item, extra arguments (such as the target) are passed through
 * unchanged. Returns whether the share was started.
 */
public interface Filter<T> {
    boolean share(T obj, Object... args);
}
