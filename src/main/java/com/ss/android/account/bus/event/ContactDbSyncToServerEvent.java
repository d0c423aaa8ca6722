package com.ss.android.account.bus.event;

/**
 * 数据库同步到服务器的信息
 */
public final class ContactDbSyncToServerEvent {
}
