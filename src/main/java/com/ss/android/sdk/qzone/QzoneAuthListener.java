package com.ss.android.sdk.qzone;

import android.os.Bundle;

/** Told how a QQ (Qzone) authorization ended. */
public interface QzoneAuthListener {
    /**
     * QzoneAuth calls exactly one of these per handled result; the bundle is never null.
     */
    void onComplete(Bundle values);

    void onCancel();

    void onError(int code, String message);
}
