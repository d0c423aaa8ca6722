package com.ss.android.common.ui.view;

public class PinnedSectionAdapter {
}
