/*
 * Passes data set change notifications to ABHelper, which rereads its A/B values from preferences
 * on each change.
 */
package com.ss.android.abtest;

import android.database.DataSetObserver;

final class ConfigChangeObserver extends DataSetObserver {
    private ABHelper helper;

    ConfigChangeObserver(ABHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onChanged() {
        this.helper.loadConfig();
    }
}
