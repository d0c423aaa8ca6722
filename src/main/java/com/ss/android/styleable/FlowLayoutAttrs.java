package com.ss.android.styleable;

public class FlowLayoutAttrs {
}
