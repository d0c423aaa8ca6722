package com.ss.android.newmedia.browser;

public class SslPositiveClickListener {
}
