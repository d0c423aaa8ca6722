/*
 * Implements MineFeatureService by returning MineFragment as the target class; applyState ignores
 * its flag and only calls BaseSettingActivity.noOp.
 */
package com.ss.android.mine;

import com.ss.android.article.common.module.MineFeatureService;

public class MineSettingsCallback implements MineFeatureService {
    @Override
    public final Class<?> getTargetClass() {
        return MineFragment.class;
    }

    @Override
    public final void applyState(boolean flag) {
        BaseSettingActivity.noOp();
    }

    public MineSettingsCallback() {
    }
}
