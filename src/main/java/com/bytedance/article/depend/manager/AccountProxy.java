/*
 * Keeps a single AccountProxy built lazily through AccountProxyFactory, with a public delegate
 * field.
 */
package com.bytedance.article.depend.manager;

import com.bytedance.article.bridge.PluginMarker;
import com.bytedance.article.depend.base.Singleton;

public final class AccountProxy implements PluginMarker {
    private static Singleton<AccountProxy> instance = new AccountProxyFactory();

    public PluginMarker delegate;

    public static AccountProxy getInstance() {
        return instance.get();
    }
}
