package com.ss.android.newmedia.settings;

public class WapStatSettings {
}
