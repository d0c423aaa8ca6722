package com.ss.android.topic.view;

public class Mode {
}
