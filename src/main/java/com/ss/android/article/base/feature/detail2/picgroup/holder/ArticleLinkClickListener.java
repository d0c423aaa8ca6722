/*
 * Opens the web link from the article's admin debug info on a tap. It does nothing when there is
 * no debug info.
 */
package com.ss.android.article.base.feature.detail2.picgroup.holder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bytedance.article.common.util.UiUtils;
import com.ss.android.article.base.feature.detail.model.ArticleInfo;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

public final class ArticleLinkClickListener implements View.OnClickListener {
    private PictureGroupBar bar;
    private ArticleInfo info;

    public ArticleLinkClickListener(PictureGroupBar bar, ArticleInfo info) {
        this.bar = bar;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        if (info.adminDebug != null) {
            // Http links open in the in-app BrowserActivity, with the debug title passed as an
            // extra.
            if (UiUtils.isHttpUrl(info.adminDebug.webUrl)) {
                Intent intent = new Intent(bar.activity, BrowserActivity.class);
                intent.putExtra("title", info.adminDebug.title);
                intent.setData(Uri.parse(info.adminDebug.webUrl));
                bar.activity.startActivity(intent);
            } else {
                // Any other URI goes to a generic VIEW intent. If no app handles it, startActivity
                // throws ActivityNotFoundException.
                Uri uri = Uri.parse(info.adminDebug.webUrl);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                bar.activity.startActivity(intent);
            }
        }
    }
}
