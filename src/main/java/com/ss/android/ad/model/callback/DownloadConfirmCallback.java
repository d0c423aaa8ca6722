package com.ss.android.ad.model.callback;

import com.ss.android.ad.action.AdActions;

/**
 * Told how the user answered an ad's download confirmation; the negative button counts as a
 * cancel.
 */
public interface DownloadConfirmCallback extends AdActions.AdActionListener {
    void onConfirm();

    void onCancel();

    void onDismiss();

    @Override
    default void onNegative() {
        onCancel();
    }
}
