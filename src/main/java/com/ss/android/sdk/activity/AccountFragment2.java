package com.ss.android.sdk.activity;

/** The account's platforms on the second account page; the same list as AccountFragment. */
public class AccountFragment2 extends AccountFragment {
}
