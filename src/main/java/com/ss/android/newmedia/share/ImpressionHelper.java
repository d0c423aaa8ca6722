package com.ss.android.newmedia.share;

public class ImpressionHelper {
}
