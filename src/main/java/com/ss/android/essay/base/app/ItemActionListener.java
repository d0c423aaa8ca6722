package com.ss.android.essay.base.app;

public class ItemActionListener {
}
