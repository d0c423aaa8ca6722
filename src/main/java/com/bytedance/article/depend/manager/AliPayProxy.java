/*
 * Forwards pay calls to a settable IAliPay delegate through one lazily created AliPayProxy.
 */
package com.bytedance.article.depend.manager;

import android.app.Activity;

import com.bytedance.article.depend.base.Singleton;
import com.bytedance.common.plugin.interfaces.alipay.IAliPay;

public final class AliPayProxy implements IAliPay {
    private static Singleton<AliPayProxy> instance = new AliPayProxyFactory();

    public IAliPay delegate;

    public static AliPayProxy getInstance() {
        return instance.get();
    }

    @Override
    public final String pay(Activity activity, String str) {
        // Returns an empty string, not null, when no delegate is set.
        return this.delegate != null ? this.delegate.pay(activity, str) : "";
    }
}
