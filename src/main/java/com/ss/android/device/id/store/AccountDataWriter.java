/*
 * Copies each entry queued in the owner's pendingValues map into the given account's user data
 * through the owner's AccountManager, then empties the queue; it runs as a Runnable.
 */
package com.ss.android.device.id.store;

import android.accounts.Account;

import java.util.Iterator;
import java.util.Map;

public final class AccountDataWriter implements Runnable
{
	private Account account;
	private AppData owner;

	public AccountDataWriter(AppData fileData, Account account)
	{
		this.owner = fileData;
		this.account = account;
	}

	public final void run() {
		try {
			// Does nothing when the queue is empty or no AccountManager is held.
			if ((this.owner.pendingValues.size() > 0) && (this.owner.accountManager != null)) {
				Iterator iterator = this.owner.pendingValues.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry entry = (Map.Entry)iterator.next();
					if (entry != null) {
						this.owner.accountManager.setUserData(this.account, (String)entry.getKey(), (String)entry.getValue());
					}
				}
				// This line runs only after every entry is written, so a failing write skips it
				// and leaves the queue intact.
				this.owner.pendingValues.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
