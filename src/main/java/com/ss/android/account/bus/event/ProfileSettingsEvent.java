package com.ss.android.account.bus.event;

public class ProfileSettingsEvent {
}
