package com.ss.android.newmedia.download;

public class DownloadWakeUpConfig {
}
