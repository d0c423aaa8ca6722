package com.ss.android.image.drawee.builder;

public class ImageControllerBuilder {
}
