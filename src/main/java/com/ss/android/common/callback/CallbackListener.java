package com.ss.android.common.callback;

import com.ss.android.common.event.EventListener;

/**
 * A listener added to CallbackCenter for one event type.
 */
public interface CallbackListener extends EventListener {
}
