/*
 * Plain holder of five string fields, with no parsing or behavior.
 */
package com.ss.android.article.base.feature.detail.model;

public final class UrlInfo {
    public String label;
    public String name;
    public String url;
    public String text;
    public String schema;

}
