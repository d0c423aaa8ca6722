package com.ss.android.ad.model.callback;

/** Told how the user answered an ad's download confirmation. */
public interface DownloadConfirmCallback {
    void onConfirm();

    void onCancel();

    void onDismiss();
}
