package com.ss.android.sdk.account;

public class AccountManager {
}
