/*
 * Opens a linked web page from the article detail when tapped, choosing by the URL's scheme
 * between the in-app browser and any app that handles the link.
 */
package com.ss.android.article.base.feature.detail2.article.sections;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bytedance.article.common.util.UiUtils;
import com.ss.android.article.base.feature.detail.model.WebPageInfo;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

final class ExternalLinkClickListener implements View.OnClickListener {
    private ArticleDetailBlockManager presenter;
    private WebPageInfo linkInfo;

    ExternalLinkClickListener(ArticleDetailBlockManager presenter, WebPageInfo linkInfo) {
        this.presenter = presenter;
        this.linkInfo = linkInfo;
    }

    @Override
    public final void onClick(View v) {
        // HTTP URLs stay in the app: BrowserActivity receives the page title as the "title" extra
        // and the URL as the intent data.
        if (UiUtils.isHttpUrl(linkInfo.webUrl)) {
            Intent intent = new Intent(presenter.activity, BrowserActivity.class);
            intent.putExtra("title", linkInfo.webTitle);
            intent.setData(Uri.parse(linkInfo.webUrl));
            presenter.activity.startActivity(intent);
        } else {
            // A scheme with no handling activity is ignored.
            Uri uri = Uri.parse(linkInfo.webUrl);
            // Any other scheme goes out as a generic VIEW intent to whichever activity claims it.
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            try {
                presenter.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }
}
