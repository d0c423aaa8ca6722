package com.ss.android.newmedia.data;

public class BannerCreator {
}
