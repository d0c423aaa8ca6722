package com.ss.android.account.activity.common;

public class CaptchaFragment {
}
