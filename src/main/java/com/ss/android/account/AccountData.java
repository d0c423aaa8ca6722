package com.ss.android.account;

public class AccountData {
}
