package com.ss.android.article.base.feature.model;

/** An app download ad item: a feed item with the app's package, name and download data. */
public class AppAd extends FeedItem {
    public AppAd(int type) {
        super(type);
    }
}
