package com.ss.android.image;

public class ImageUtils {
}
