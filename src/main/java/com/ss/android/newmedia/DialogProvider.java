package com.ss.android.newmedia;

/** The application's dialog settings: the theme the app's dialogs use. */
final class DialogProvider {
    DialogProvider() {
    }

    public int getDialogTheme() {
        // A platform style, so dialogs follow the device's own alert look.
        return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }
}
