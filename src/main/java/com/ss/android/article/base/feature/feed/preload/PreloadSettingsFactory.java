/*
 * LazyValue hook that builds PreloadSettings through its package-private constructor when the
 * holder is asked for a value.
 */
package com.ss.android.article.base.feature.feed.preload;

import com.ss.android.common.util.LazyValue;

final class PreloadSettingsFactory extends LazyValue<PreloadSettings> {
    PreloadSettingsFactory() {
    }

    @Override
    public final PreloadSettings create() {
        return new PreloadSettings((byte) 0);
    }
}
