/*
 * Declares an empty public class that has no declared members.
 */
package com.ss.android.account.v2.view;

public class m {
}
