package com.ss.android.article.common.module;

import com.ss.android.article.base.feature.detail2.DetailNavigator;
import com.ss.android.article.base.feature.detail2.DetailNavigatorImpl;

/**
 * The detail module's entry that DetailFeatureServiceProxy loads by name: it hands out the one
 * navigator that opens the article and video detail screens.
 */
public final class DetailFeatureModule implements DetailFeatureService {
    /**
     * Made once with the module. Every call hands out this same navigator.
     */
    private final DetailNavigator navigator = new DetailNavigatorImpl();

    public DetailFeatureModule() {
    }

    @Override
    public final void applyState(boolean state) {
        // The detail module keeps no state of its own that the main screen's end would reset.
    }

    @Override
    public final DetailNavigator getDetailInfo() {
        // Never null.
        return navigator;
    }
}
