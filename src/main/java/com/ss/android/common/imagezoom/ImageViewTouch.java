package com.ss.android.common.imagezoom;

public class ImageViewTouch {
}
