package com.ss.android.newmedia.activity;

import android.widget.CompoundButton;

import com.ss.android.newmedia.BaseAppData;

/**
 * The "receive notifications" box of the welcome (privacy) dialog: its state is the push choice
 * stored when the user accepts.
 */
final class FullScreenPrivacyDialogCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final AbsSplashActivity activity;

    FullScreenPrivacyDialogCheckedListener(AbsSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every toggle stores the choice at once, using the application context rather than the
        // activity.
        BaseAppData.setPushAllowed(activity.getApplicationContext(), isChecked);
    }
}
