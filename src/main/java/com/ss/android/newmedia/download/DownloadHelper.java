package com.ss.android.newmedia.download;

public class DownloadHelper {
}
