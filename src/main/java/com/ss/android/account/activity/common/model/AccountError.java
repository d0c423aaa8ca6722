package com.ss.android.account.activity.common.model;

public class AccountError {
}
