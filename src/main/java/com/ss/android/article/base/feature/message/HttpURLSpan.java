/*
 * URL span whose click opens the activity class from MediaAppData.getMainActivityClass(), with the
 * span's URL as the intent data, instead of URLSpan's own handling. MessageListAdapter.toRichText
 * attaches it over the web links it finds in message text.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.text.style.URLSpan;
import android.view.View;

import com.bytedance.article.common.util.UiUtils;
import com.ss.android.newmedia.MediaAppData;

public class HttpURLSpan extends URLSpan {

    public HttpURLSpan(Parcel src) {
        super(src);
    }

    public HttpURLSpan(String url) {
        super(url);
    }

    public void onClick(View widget) {
        String url = getURL();
        // Empty URLs and URLs that UiUtils.isHttpUrl rejects make the click do nothing.
        if (!android.support.a.a.AppHelpers.isEmpty(url) && UiUtils.isHttpUrl(url)) {
            Context context = widget.getContext();
            Class<?> cls = MediaAppData.getInstance().getMainActivityClass();
            // With no main activity class set there is nothing to launch, so the click is dropped.
            if (cls == null)
                return;
            Intent intent = new Intent(context, cls);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }
    }

}
