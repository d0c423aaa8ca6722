package com.ss.android.newmedia.activity;

public class AdButtonClickListener2 {
}
