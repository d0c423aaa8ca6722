package com.ss.android.common.view;

public class ScrollDownLayout {
}
