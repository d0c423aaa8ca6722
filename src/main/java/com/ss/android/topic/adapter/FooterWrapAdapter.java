package com.ss.android.topic.adapter;

public class FooterWrapAdapter {
}
