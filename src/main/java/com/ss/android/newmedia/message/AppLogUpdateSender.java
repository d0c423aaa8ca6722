package com.ss.android.newmedia.message;

public class AppLogUpdateSender {
}
