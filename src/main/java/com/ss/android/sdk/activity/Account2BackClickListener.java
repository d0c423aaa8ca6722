package com.ss.android.sdk.activity;

public class Account2BackClickListener {
}
