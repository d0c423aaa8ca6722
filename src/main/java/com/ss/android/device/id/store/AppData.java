/*
 * Reads prefer a pending value, then the account's user data; writes go to the account when both
 * it and the AccountManager exist, otherwise into memory.
 */
package com.ss.android.device.id.store;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the device ids as user data of the app's system account, so they outlive a reinstall.
 * Values written before the account is known wait in pendingValues; AccountDataWriter writes them
 * once it is set.
 */
public class AppData extends IdStore {
    /**
     * Concurrent because the thread setAccount starts gets this store while callers keep reading
     * and writing; it also means keys passed to getValue must not be null.
     */
    public final Map<String, String> pendingValues = new ConcurrentHashMap<String, String>();
    public AccountManager accountManager;
    private Account account;

    public AppData(Context context) {
        try {
            accountManager = AccountManager.get(context);
        } catch (Exception e) {
            // Without an AccountManager every value stays in pendingValues, that is, only for this
            // process.
            accountManager = null;
        }
    }

    public void setAccount(Account account) {
        this.account = account;
        if (account != null) {
            // Each non-null account starts a new writer thread; a null account makes later reads
            // use only pendingValues.
            new Thread(new AccountDataWriter(this, account), "account_data_writer").start();
        }
    }

    @Override
    protected String getValue(String key) {
        String pending = pendingValues.get(key);
        // A pending value shadows the account's value for the same key.
        if (pending != null || account == null || accountManager == null) {
            return pending;
        }
        try {
            return accountManager.getUserData(account, key);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected String[] getStringArray(String key) {
        String value = getValue(key);
        return TextUtils.isEmpty(value) ? null : value.split("\n");
    }

    @Override
    protected void putValue(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        if (account != null && accountManager != null) {
            try {
                accountManager.setUserData(account, key, value);
                return;
            } catch (Exception e) {
                // kept pending
            }
        }
        // Reached when there is no account yet or setUserData threw.
        pendingValues.put(key, value);
    }

    @Override
    protected void putValues(String key, String[] values) {
        if (values != null) {
            putValue(key, TextUtils.join("\n", values));
        }
    }
}
