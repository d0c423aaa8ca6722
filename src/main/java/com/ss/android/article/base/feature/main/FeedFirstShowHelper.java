package com.ss.android.article.base.feature.main;

import android.os.Handler;

import com.ss.android.article.base.feature.feedlist.FeedListAdapter.FeedVisibilityEvent;
import com.ss.android.messagebus.Subscriber;

/**
 * Calls onFirstShow or onTimeout, whichever comes first, when the feed first shows.
 */
public final class FeedFirstShowHelper {
    
    FeedShowCallback callback;
    /** Set when the timeout message fired before the feed showed **/
    boolean uiShown;
    boolean feedShown;
    private boolean pendingShow;
    
    Handler handler = new DelayHandler(this);
    
    public interface FeedShowCallback {
        void onTimeout();
        void onFirstShow();
    }
    
    /** Return if Feed or UI show be ready **/
    /**
     * The app's first start since it was installed.
     */
    public static boolean isFirstLaunch() {
        return com.ss.android.article.base.app.AppSettings2.isInitialized()
                && com.ss.android.article.base.app.AppSettings2.getInstance().launchCount <= 1;
    }

    public final boolean isReady() {
        return feedShown || uiShown;
    }
    
    public FeedFirstShowHelper(FeedShowCallback callback) {
        this.callback = callback;
    }

    @Subscriber
    public final void onFeedFirstShow(FeedVisibilityEvent event) {
        // A real show cancels the pending timeout message 0.
        handler.removeMessages(0);
        // Fires only once, and not after the timeout already ran, so repeated events are
        // ignored.
        if (!isReady()) {
            feedShown = true;
            pendingShow = event.visible;
            callback.onFirstShow();
        }
    }
    
}
