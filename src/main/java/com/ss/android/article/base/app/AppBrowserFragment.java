package com.ss.android.article.base.app;

import com.ss.android.newmedia.activity.browser.JsBridge;
import com.ss.android.newmedia.browser.BrowserFragment;

/**
 * The app's browser page as handed out by its BrowserProvider: a BrowserFragment that is also the
 * provider's JsBridge, so BrowserActivity takes it as its page.
 */
public class AppBrowserFragment extends BrowserFragment implements JsBridge {
    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * restore.
     */
    public AppBrowserFragment() {
        super();
    }
}
