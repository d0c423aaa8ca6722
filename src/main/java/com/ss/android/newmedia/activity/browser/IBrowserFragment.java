package com.ss.android.newmedia.activity.browser;

public interface IBrowserFragment {
}
