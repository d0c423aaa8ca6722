package com.ss.android.sdk.qzone;

public class QzoneAuth {
}
