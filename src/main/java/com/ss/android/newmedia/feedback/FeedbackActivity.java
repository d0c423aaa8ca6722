package com.ss.android.newmedia.feedback;

public class FeedbackActivity {
}
