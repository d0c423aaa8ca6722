package com.ss.android.device.id.store;

public class AppData {
}
