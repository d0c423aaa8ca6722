package com.ss.android.update;

/**
 * The update checker that asks the app's own server (the same as UpdateChecker.DEFAULT).
 */
public class SSUpdateChecker extends UpdateChecker {
}
