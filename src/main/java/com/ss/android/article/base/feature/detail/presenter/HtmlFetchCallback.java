/*
 * Fetches the page at the request key's URL in the background. It reports the page, with the item
 * id passed as the first argument, to onHtmlFetched.
 */
package com.ss.android.article.base.feature.detail.presenter;

import java.util.ArrayList;
import java.util.List;

import com.ss.android.common.load.AsyncLoader.LoaderCallback;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;
import com.ss.android.newmedia.web.HtmlResponse;
import com.ss.android.newmedia.util.UrlOpener;

final class HtmlFetchCallback implements LoaderCallback {
    private DetailLoader loader;

    HtmlFetchCallback(DetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public final Object loadInBackground(Object arg0, Object arg1, Object arg2) {
        // Gzip and broad HTML Accept headers are added first. The list is then handed to
        // UrlOpener.addHeaders with the loader's refererUrl and extraParams as they stand at fetch
        // time.
        List<Header> headers = new ArrayList();
        headers.add(new BasicHeader("Accept-Encoding", "gzip"));
        headers.add(new BasicHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"));
        UrlOpener.addHeaders(headers, this.loader.refererUrl, this.loader.extraParams);
        return UrlOpener.fetch((String) arg0, headers);
    }

    @Override
    public final void onLoaded(Object arg0, Object arg1, Object arg2, Object arg3) {
        DetailLoader.DetailLoadListener listener = this.loader.listenerRef.get();
        if (listener != null) {
            // arg1 is the Long item id given to DetailLoader.loadWithId, unboxed here.
            listener.onHtmlFetched((String) arg0, ((Long) arg1).longValue(), (HtmlResponse) arg3);
        }
    }
}
