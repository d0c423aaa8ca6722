package com.ss.android.account.bus.event;

/**
 * 通讯录的数据同步到数据库中的Event
 */
public final class ContactSyncToDbEvent {
}
