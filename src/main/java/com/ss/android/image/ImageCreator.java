package com.ss.android.image;

public class ImageCreator {
}
