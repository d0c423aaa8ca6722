package com.ss.android.newmedia.jsconfig;

public class ShareInfo {
}
