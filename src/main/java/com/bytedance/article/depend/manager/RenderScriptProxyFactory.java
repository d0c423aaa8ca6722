/*
 * Builds the RenderScriptProxy that RenderScriptProxy.getInstance hands out, once per holder.
 */
package com.bytedance.article.depend.manager;

import com.bytedance.article.depend.base.Singleton;

final class RenderScriptProxyFactory extends Singleton<RenderScriptProxy> {
    RenderScriptProxyFactory() {
    }

    @Override
    public final RenderScriptProxy create() {
        return new RenderScriptProxy();
    }
}
