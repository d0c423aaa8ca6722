/*
 * Handles the browser's overflow menu by item id: open the current URL elsewhere, copy it, reload,
 * or share. Nothing happens unless the activity still has a live WebView, and every click is
 * reported as consumed. The open and share actions go to the page first when it implements
 * WebPageListener.
 */
package com.ss.android.newmedia.activity.browser;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.clipboard.ClipboardUtils;
import com.ss.android.essay.criticism.R;

final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    private BrowserActivity activity;

    MenuItemClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        WebView wv = activity.getWebView();
        if (wv != null) {
            int id = item.getItemId();
            String url = wv.getUrl();
            // Without a WebPageListener page, the URL goes to the system as an ACTION_VIEW intent;
            // a failure such as having no handler is only printed.
            if (id == R.id.a7y) {
                //open url
                BrowserActivity context = this.activity;
                if (!android.support.a.a.AppHelpers.isEmpty(url)) {
                    WebViewHost fragment = context.webFragmentRef != null ? context.webFragmentRef.get() : null;
                    if (fragment instanceof BrowserActivity.WebPageListener) {
                        ((BrowserActivity.WebPageListener) fragment).openUrl(url);
                    } else {
                        try {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(url));
                            intent.setAction(Intent.ACTION_VIEW);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (id == R.id.a7x) {
                //copy url
                BrowserActivity context = this.activity;
                if (!android.support.a.a.AppHelpers.isEmpty(url)) {
                    // Copies with an empty clip label and confirms with a toast; an empty URL does
                    // nothing.
                    ClipboardUtils.copyText(context, "", url);
                    UIUtils.displayToastWithIcon(context, R.drawable.kw, R.string.r0);
                }
            } else if (id == R.id.r8) {
                //refresh
                BrowserActivity context = this.activity;
                WebViewHost fragment = context.webFragmentRef != null ? context.webFragmentRef.get() : null;
                // Reloads only through an active host; a collected or inactive page ignores the
                // tap.
                if (fragment != null && fragment.isActive()) {
                    fragment.refresh();
                }
            } else if (id == R.id.a7z) {
                //share
                BrowserActivity context = this.activity;
                WebViewHost fragment = context.webFragmentRef != null ? context.webFragmentRef.get() : null;
                // Sharing happens only when the page implements WebPageListener; otherwise the tap
                // does nothing.
                if (fragment instanceof BrowserActivity.WebPageListener) {
                    ((BrowserActivity.WebPageListener) fragment).share();
                }
            }
        }
        return true;
    }
}
