package com.ss.android.newmedia.app;

public class ItemActionListener {
}
