/*
 * Tells IdStore.mergeValues how to handle the hardware serial under the serial_number key. Any
 * non-empty string is valid, and merge hands the pair to the next store's resolveSerial,
 * continuing the walk down the chain.
 */
package com.ss.android.device.id.store;

import android.support.a.a.AppHelpers;
import android.text.TextUtils;

  final class SerialStrategy
	implements IdStore.ValueStrategy<String>
{
	private IdStore store;
  
	SerialStrategy(IdStore store)
	{
		this.store = store;
	}
	
	public final String load()
	{
		return this.store.getValue("serial_number");
	}
	
	public final String merge(String oldVal, String newVal, IdStore idStore)
	{
		String result = oldVal;
		if (idStore != null) {
			result = idStore.resolveSerial(oldVal, newVal);
		}
		
		return result;
	}
	
	public final void save(String serial)
	{
	  store.putValue("serial_number", serial);
	}
	
	public final boolean isValid(String serial)
	{
		return (!TextUtils.isEmpty(serial));
	}
	
	public final boolean isEqual(String firstVal, String secVal)
	{
		return AppHelpers.equal(firstVal, secVal);
	}
}
