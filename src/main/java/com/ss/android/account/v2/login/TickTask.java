package com.ss.android.account.v2.login;

public class TickTask {
}
