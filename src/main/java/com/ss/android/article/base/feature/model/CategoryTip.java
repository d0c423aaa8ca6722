package com.ss.android.article.base.feature.model;

/**
 * Request and result of the category tip query: how many new items a category has since
 * minBehotTime, and the tip text to show on its tab.
 */
public final class CategoryTip {
    public final String category;
    public final long minBehotTime;
    /**
     * category and minBehotTime form the request; this field and those below hold the answer.
     */
    public String userCity;
    public boolean success;
    public String tipText;
    public String tipCount;

    public CategoryTip(String category, long minBehotTime) {
        this.category = category;
        this.minBehotTime = minBehotTime;
    }
}
