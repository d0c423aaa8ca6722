package com.ss.android.common.util;

import com.bytedance.common.utility.collection.MessageHandler;

/**
 * Receives the messages of a WeakHandler (handleMsg).
 */
public interface MessageCallback extends MessageHandler.HandlerCallback {
}
