package com.ss.android.article.base.feature.model;

/**
 * One card of the related block of a video detail page: type 0 is a related video, 2 an
 * embedded ad, 3 a text-link ad; article is the item the card opens.
 */
public final class RelatedItem {
    public final int type;
    public final Article article;

    public RelatedItem(int type, Article article) {
        this.type = type;
        this.article = article;
    }
}
