package com.ss.android.newmedia.activity.browser;

/** The in-app browser page a BrowserActivity hosts. */
public interface IBrowserFragment extends WebViewHost {
    /** The page was taken into the activity (it stops its own loading indicator). */
    void markAttached();

    /** The refresh button: stops a load in progress, else reloads the page. */
    void reloadOrStop();
}
