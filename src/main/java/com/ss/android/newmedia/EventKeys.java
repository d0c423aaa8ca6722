package com.ss.android.newmedia;

import com.ss.android.common.event.EventBus.EventType;

/**
 * Event types of the app's event bus that pages listen to, under the names the pages use; each is
 * the type BaseAppData posts where one exists.
 */
public final class EventKeys {
    /**
     * These three are the very objects BaseAppData posts, so listening under either name works.
     */
    public static final EventType LOGIN_STATUS_CHANGED = BaseAppData.userStateChangedType;
    public static final EventType ACCOUNT_SESSION_CHANGED = BaseAppData.accountRefreshType;
    public static final EventType UPDATE_ITEM_DELETED = BaseAppData.u11UpdateDetailDeletedType;
    /**
     * Not taken from BaseAppData. Posters and listeners must both use this constant.
     */
    public static final EventType UPDATE_ITEM_STATS_CHANGED = new EventType("TYPE_UPDATE_ITEM_STATS_CHANGED");

    private EventKeys() {
    }
}
