package com.ss.android.topic.activity;

public class BaseTopicActivity {
}
