package com.ss.android.image;

public class h {
}
