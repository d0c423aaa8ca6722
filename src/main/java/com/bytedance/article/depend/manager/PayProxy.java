/*
 * Keeps a single PayProxy built lazily through PayProxyFactory, with a public delegate field.
 */
package com.bytedance.article.depend.manager;

import com.bytedance.article.bridge.HostMarker;
import com.bytedance.article.depend.base.Singleton;

public final class PayProxy implements HostMarker {
    private static Singleton<PayProxy> instance = new PayProxyFactory();

    public HostMarker delegate;

    public static PayProxy getInstance() {
        return instance.get();
    }
}
