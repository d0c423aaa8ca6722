package com.ss.android.account.bus.event;

/**
 * 相似人关注关注取消关注
 */
public final class SimilarUserFollowEvent {
}
