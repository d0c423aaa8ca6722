/*
 * Opens the owning AnswerTipCell's response.detail link. The URL is resolved through UrlHelper,
 * common parameters are appended, and the result goes to UrlOpener. owner.response is read at
 * click time, not when the listener is built.
 */
package com.ss.android.wenda.answer.cell;

import android.view.View;

import com.ss.android.article.base.feature.category.activity.ParamBrowserFragment;
import com.ss.android.newmedia.browser.UrlHelper;
import com.ss.android.newmedia.util.UrlOpener;

final class CategoryOpenListener implements View.OnClickListener {

    private AnswerTipCell owner;

    CategoryOpenListener(AnswerTipCell owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        final String url = UrlHelper.resolveUrl(owner.response.detail);
        String refineUrl = ParamBrowserFragment.appendCommonParams(url);
        UrlOpener.open(view.getContext(), refineUrl);
    }
}
