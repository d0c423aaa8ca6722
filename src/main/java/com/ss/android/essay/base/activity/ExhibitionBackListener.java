package com.ss.android.essay.base.activity;

public class ExhibitionBackListener {
}
