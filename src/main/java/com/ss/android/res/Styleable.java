package com.ss.android.res;

public class Styleable {
}
