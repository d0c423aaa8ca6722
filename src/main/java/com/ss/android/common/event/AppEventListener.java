package com.ss.android.common.event;

/**
 * An EventBus listener registered through AppEventBus.
 */
public interface AppEventListener extends EventListener {
}
