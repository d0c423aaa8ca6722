package com.ss.android.mine;

public class AccountNoticeClickListener {
}
