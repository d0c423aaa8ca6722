package com.ss.android.newmedia;

/** Whether the splash asks the user to confirm a full-screen welcome before going on. */
public enum ConfirmWelcomeType {
    NO_WELCOME,
    /**
     * Only this value makes the splash wait for the user's confirmation.
     */
    FULL_SCREEN_WELCOME
}
