package com.ss.android.newmedia.task;

public class SendUserSettingsThread {
}
