package com.ss.android.essay.base.activity.ugc;

public class PostJokeActivity {
}
