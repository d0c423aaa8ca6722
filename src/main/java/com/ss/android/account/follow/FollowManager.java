package com.ss.android.account.follow;

public class FollowManager {
}
