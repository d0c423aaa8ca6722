package com.ss.android.newmedia.feedback;

public class SubmitFeedbackActivity {
}
