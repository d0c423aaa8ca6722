package com.ss.android.device.id.params.store;

import android.content.Context;

/**
 * The first store of the device ids: the app's system account.
 */
public class AccountIdStore extends com.ss.android.device.id.store.AppData {
    /**
     * Adds nothing to the account-backed AppData it extends.
     */
    public AccountIdStore(Context context) {
        super(context);
    }
}
