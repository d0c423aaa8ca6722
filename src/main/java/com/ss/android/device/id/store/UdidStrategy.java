/*
 * Tells IdStore.mergeValues how to handle the udid entry, which DeviceParamsProvider uses for the
 * SIM serial number. Valid values must pass isValidOpenUdid, and merge passes the pair to the next
 * store's resolveUdid.
 */
package com.ss.android.device.id.store;

import android.support.a.a.AppHelpers;

final class UdidStrategy
	implements IdStore.ValueStrategy<String>
{
	private IdStore store;
  
	UdidStrategy(IdStore store)
	{
		this.store = store;
	}
	
	public final String load()
	{
		return store.getValue("udid");
	}
	
	public final String merge(String oldVal, String newVal, IdStore idStore)
	{
		String result = oldVal;
		if (idStore != null)
			result = idStore.resolveUdid(oldVal, newVal);
		return result;
	}
	
	public final void save(String udid)
	{
		store.putValue("udid", udid);
	}
	
	public final boolean isValid(String udid)
	{
		return AppHelpers.isValidOpenUdid(udid);
	}
	
	public final boolean isEqual(String firstVal, String secVal)
	{
		return AppHelpers.equal(firstVal, secVal);
	}
}
