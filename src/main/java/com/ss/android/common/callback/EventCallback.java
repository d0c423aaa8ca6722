package com.ss.android.common.callback;

import com.ss.android.common.event.EventListener;

/**
 * A listener registered with the callback EventCenter for one event type.
 */
public interface EventCallback extends EventListener {
}
