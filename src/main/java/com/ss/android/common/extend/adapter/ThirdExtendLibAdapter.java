package com.ss.android.common.extend.adapter;

public class ThirdExtendLibAdapter {
}
