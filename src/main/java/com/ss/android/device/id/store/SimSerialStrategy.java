/*
 * Tells IdStore.mergeValues how to handle SIM serial arrays under the sim_serial_number key, read
 * and written as whole arrays. Any non-null, non-empty array is valid, and merge passes the pair
 * to the next store's resolveSimSerials.
 */
package com.ss.android.device.id.store;

import android.support.a.a.AppHelpers;

final class SimSerialStrategy
	implements IdStore.ValueStrategy<String[]>
{
	private IdStore store;
	
	SimSerialStrategy(IdStore store)
	{
		this.store = store;
	}
	
	public final String[] load()
	{
	  return store.getStringArray("sim_serial_number");
	}
	
	public final String[] merge(String[] oldVal, String[] newVal, IdStore idStore)
	{
		String[] result = oldVal;
		if (idStore != null) {
			result = idStore.resolveSimSerials(oldVal, newVal);
		}
		
		return result;
	}
	
	public final void save(String[] serial)
	{
	  store.putValues("sim_serial_number", serial);
	}
	
	public final boolean isValid(String[] serial)
	{
		return ((serial != null) && (serial.length > 0));
	}
	
	/**
	 * The same reference, including both null, is equal. Otherwise both arrays must be non-null
	 * and the same length, and every entry of localVal must appear somewhere in firstVal. Order is
	 * therefore ignored: {"a","b"} equals {"b","a"}, while {"a"} and {"a","b"} differ by length.
	 */
	public final boolean isEqual(String[] localVal, String[] firstVal)
	{
		boolean result = true;
		if (localVal != firstVal) {
			if ((localVal != null) && (firstVal != null) && (localVal.length == firstVal.length)) {
				int len = localVal.length;
				boolean eq = true;
				String[] vals = localVal;
				int size = 0;
				while (size < len) {
					String val = vals[size];
					boolean flag = false;
					int len1 = firstVal.length;
					for (int size1 = 0; size1 < len1; size1++) {
						String val1 = firstVal[size1];
						flag = (flag) || (AppHelpers.equal(val1, val));
					}
					
					// 每个元素都必须能在另一个数组中找到
					if (!flag) {
						eq = false;
						break;
					}
					
					size += 1;
				}
				result = eq;
			} else {
				result = false;
			}
		}
		return result;
	}
}
