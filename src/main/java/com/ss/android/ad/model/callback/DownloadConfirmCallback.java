package com.ss.android.ad.model.callback;

public interface DownloadConfirmCallback {
}
