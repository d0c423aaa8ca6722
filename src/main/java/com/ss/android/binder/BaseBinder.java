package com.ss.android.binder;

public class BaseBinder {
}
