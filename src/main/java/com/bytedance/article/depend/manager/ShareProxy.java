/*
 * Keeps a single ShareProxy built lazily through ShareProxyFactory, with a public delegate field.
 */
package com.bytedance.article.depend.manager;

import com.bytedance.article.bridge.ServiceMarker;
import com.bytedance.article.depend.base.Singleton;

public final class ShareProxy implements ServiceMarker {
    private static Singleton<ShareProxy> instance = new ShareProxyFactory();

    public ServiceMarker delegate;

    public static ShareProxy getInstance() {
        return instance.get();
    }
}
