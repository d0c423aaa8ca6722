package com.ss.android.newmedia.activity.browser;

public class BrowserClickListener {
}
