package com.ss.android.account.task;

public class AccountSyncMessage {
}
