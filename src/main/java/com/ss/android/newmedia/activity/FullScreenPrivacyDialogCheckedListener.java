package com.ss.android.newmedia.activity;

public class FullScreenPrivacyDialogCheckedListener {
}
