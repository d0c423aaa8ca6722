/*
 * Builds the AccountProxy that AccountProxy.getInstance hands out, once per holder.
 */
package com.bytedance.article.depend.manager;

import com.bytedance.article.depend.base.Singleton;

final class AccountProxyFactory extends Singleton<AccountProxy> {
    AccountProxyFactory() {
    }

    @Override
    public final AccountProxy create() {
        return new AccountProxy();
    }
}
