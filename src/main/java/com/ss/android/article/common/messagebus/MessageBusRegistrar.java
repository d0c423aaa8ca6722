/*
 * register passes a fresh MessageBusRegistrar to EventBus.register, so repeated calls register
 * separate instances.
 */
package com.ss.android.article.common.messagebus;

import com.ss.android.messagebus.EventBus;

public final class MessageBusRegistrar
{
    public static void register()
    {
        EventBus.register(new MessageBusRegistrar());
    }
}
