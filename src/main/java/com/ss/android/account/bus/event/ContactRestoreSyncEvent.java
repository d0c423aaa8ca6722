package com.ss.android.account.bus.event;

/**
 * 联系人恢复期间的数据同步
 */
public final class ContactRestoreSyncEvent {
}
