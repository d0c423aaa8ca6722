package com.ss.android.account.api;

public class AccountInfo {
}
