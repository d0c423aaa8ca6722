/*
 * Tells IdStore.mergeValues how to handle the client udid: it lives under the clientudid key of
 * its store and is valid when isValidOpenUdid accepts it. Merging runs the same resolve on the
 * next store.
 */
package com.ss.android.device.id.store;

import android.support.a.a.AppHelpers;

final  class ClientudidStrategy implements IdStore.ValueStrategy<String>
{

	private IdStore store;

	ClientudidStrategy(IdStore store)
	{
		this.store = store;
	}

	public final String load() {
		return this.store.getValue("clientudid");
	}

	public final void save(String clientudid)
	{
		store.putValue("clientudid", clientudid);
	}

	public final boolean isValid(String openudid)
	{
		return AppHelpers.isValidOpenUdid(openudid);
	}

	public final boolean isEqual(String firstVal, String secVal) {
		return AppHelpers.equal(firstVal, secVal);
	}

	public final String merge(String firstVal, String secVal, IdStore idStore)
	{
		String result = firstVal;
		// mergeValues always passes a non-null store; the check matters only for direct calls,
		// which get the first value back.
		if (idStore != null) {
			result = idStore.resolveClientudid(firstVal, secVal);
		}
		return result;
	}
}
