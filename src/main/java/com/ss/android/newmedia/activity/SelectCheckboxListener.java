/*
 * Saves each change of the checkbox state through BaseAppData.setSelectCheckbox, using the
 * application context. It does the same as PrivacyCheckedListener.
 */
package com.ss.android.newmedia.activity;

import android.widget.CompoundButton;

import com.ss.android.newmedia.BaseAppData;

final class SelectCheckboxListener implements CompoundButton.OnCheckedChangeListener {
    private AbsSplashActivity splashActivity;

    SelectCheckboxListener(final AbsSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        BaseAppData.setSelectCheckbox(splashActivity.getApplicationContext(), b);
    }
}
