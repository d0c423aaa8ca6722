package com.ss.android.image.model;

public class ImageUrl {
}
