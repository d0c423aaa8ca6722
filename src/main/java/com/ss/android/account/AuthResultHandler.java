package com.ss.android.account;

public class AuthResultHandler {
}
