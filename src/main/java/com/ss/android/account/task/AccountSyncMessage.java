package com.ss.android.account.task;

import com.ss.android.account.model.AccountInfo;

import java.util.ArrayList;
import java.util.List;

/** Several action results delivered at once (message 1033). */
public class AccountSyncMessage {
    /**
     * Final: callers add results to this list instead of replacing it.
     */
    public final List<AccountInfo> results = new ArrayList<>();

    public AccountSyncMessage() {
    }
}
