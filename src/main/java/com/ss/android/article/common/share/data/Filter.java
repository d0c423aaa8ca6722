package com.ss.android.article.common.share.data;

/**
 * A predicate over one value; extra arguments are passed through to each test unchanged.
 */
public interface Filter<T> {
    boolean test(T obj, Object... args);
}
