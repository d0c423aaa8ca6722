package com.ss.android.account.auth;

public class LoginResponse {
}
