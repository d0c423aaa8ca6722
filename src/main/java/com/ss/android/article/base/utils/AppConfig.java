package com.ss.android.article.base.utils;

import android.support.v4.util.SparseArrayCompat;

import java.util.HashMap;

/**
 * Which actions were sent for which items: per action, the result of each item's send.
 */
public class AppConfig<T> {
    /**
     * Keyed by action. The field is null until some code sets it.
     */
    public SparseArrayCompat<HashMap<T, Boolean>> records;

    public AppConfig() {
    }
}
