/*
 * Opens the web link attached to a detail header element when that element is clicked. HTTP URLs
 * go to the in-app BrowserActivity with the link title as an extra. Any other URI is handed to the
 * system as a view intent.
 */
package com.ss.android.article.base.feature.detail2.video.ad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bytedance.article.common.util.UiUtils;
import com.ss.android.article.base.feature.detail.model.WebPageInfo;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

final class UrlClickListener implements View.OnClickListener {
    private WebPageInfo link;
    private ArticleDetailHeader owner;

    UrlClickListener(ArticleDetailHeader owner, WebPageInfo link) {
        this.owner = owner;
        this.link = link;
    }

    @Override
    public final void onClick(View v) {
        // The URL and title come from the WebPageInfo given at construction, and link must be
        // non-null or the click throws.
        if (UiUtils.isHttpUrl(link.webUrl)) {
            Intent intent = new Intent(owner.activity, BrowserActivity.class);
            intent.putExtra("title", link.webTitle);
            intent.setData(Uri.parse(link.webUrl));
            owner.activity.startActivity(intent);
        } else {
            Uri uri  = Uri.parse(link.webUrl);
            // A non-http URI with no handling activity makes startActivity throw; the click is
            // then ignored.
            Intent intent   = new Intent("android.intent.action.VIEW", uri);
            try {
                owner.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
