package com.ss.android.device.id.params.store;

public class AccountIdStore {
}
