/*
 * Saves each change of the checkbox state through BaseAppData.setSelectCheckbox, using the
 * application context. SelectCheckboxListener makes the same call.
 */
package com.ss.android.newmedia.activity;

import android.widget.CompoundButton;

import com.ss.android.newmedia.BaseAppData;

final class PrivacyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private AbsSplashActivity splashActivity;

    PrivacyCheckedListener(final AbsSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        BaseAppData.setSelectCheckbox(this.splashActivity.getApplicationContext(), b);
    }
}
