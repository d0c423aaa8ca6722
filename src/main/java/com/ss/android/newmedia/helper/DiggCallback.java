package com.ss.android.newmedia.helper;

public interface DiggCallback {
}
