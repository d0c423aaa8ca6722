/*
 * Declares an empty final class with no constants or members.
 */
package com.ss.android.account.model;

public final class AccountConstants {
}
