package com.ss.android.account.bus.event;

/**
 * 同步成功以后的信息event
 */
public final class ContactSyncSuccessEvent {
}
