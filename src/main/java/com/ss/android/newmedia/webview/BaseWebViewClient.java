package com.ss.android.newmedia.webview;

public class BaseWebViewClient {
}
