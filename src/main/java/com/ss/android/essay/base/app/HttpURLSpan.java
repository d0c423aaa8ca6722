/*
 * A link span that opens only http and https URLs, and does so in the app's BrowserActivity.
 */
package com.ss.android.essay.base.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import com.ss.android.common.util.StringUtils;
import com.ss.android.sdk.activity.BrowserActivity;

class HttpURLSpan extends URLSpan
{
    public HttpURLSpan(String url)
    {
        super(url);
    }

    @Override
    public void onClick(View widget)
    {
        String url = getURL();
        // Empty URLs and URLs with any other scheme are ignored, so the click does nothing.
        if(StringUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://")))
            return;
        Context context = widget.getContext();
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }
}
