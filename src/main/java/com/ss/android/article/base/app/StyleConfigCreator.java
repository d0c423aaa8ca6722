/*
 * Supplies the factory that LazyValue calls to build the shared StyleConfig instance.
 */
package com.ss.android.article.base.app;

import com.ss.android.common.util.LazyValue;

final class StyleConfigCreator extends LazyValue<StyleConfig> {
    @Override
    public final StyleConfig create() {
        return new StyleConfig((byte) 0);
    }
}
