package com.ss.android.newmedia.common;

public interface SwipeControllable {
}
