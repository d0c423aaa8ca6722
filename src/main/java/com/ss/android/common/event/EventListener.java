/*
 * Callback that EventBus invokes with the params given to post; EventBus ignores the return value.
 */
package com.ss.android.common.event;

public interface EventListener {
    Object onCallback(Object... params);
}
