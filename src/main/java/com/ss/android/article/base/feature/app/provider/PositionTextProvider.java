package com.ss.android.article.base.feature.app.provider;

import com.ss.android.article.base.feature.app.loader.LifeCycleLoader;

/**
 * A list's loader that gives each shown item's text by its position; by default the position
 * itself.
 */
public abstract class PositionTextProvider extends LifeCycleLoader {

    protected PositionTextProvider(String key, int listType, byte unused) {
        super(key, listType, unused);
    }

    @Override
    protected String getDisplayText(int position) {
        // Position 4 gives "4". Subclasses override this to supply the item's text.
        return String.valueOf(position);
    }
}
