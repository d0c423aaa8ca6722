package com.ss.android.newmedia.waterfall;

public class OnFinishLayoutListener {
}
