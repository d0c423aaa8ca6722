/*
 * Abstract key-value id store whose instances form a chain through fallback. Each resolve call
 * builds a strategy for one kind of id and runs mergeValues. That method chooses between the
 * caller's value and this store's value, recurses down the chain through the strategy's merge, and
 * saves the result here when it differs.
 */
package com.ss.android.device.id.store;

public abstract class IdStore
{
	/**
	 * The next store in the chain; null marks the last one.
	 */
	public IdStore fallback;

	/**
	 * first is the caller's value; second is a candidate used only at the chain's end when no
	 * valid value exists. Example, stores A→B, A holds "x", B is empty, A.resolve(null,"y"): A
	 * picks "x"; B gets ("x","y"), keeps "x" and saves it; A sees no change. If both are empty, B
	 * adopts "y", saves it if valid, and A saves it.
	 */
	private <T> T mergeValues(T first, T second, ValueStrategy<T> strategy) {
		T ret = strategy.load();
		boolean newFlag = strategy.isValid(first);
		boolean oldFlag = strategy.isValid(ret);
		T value = null;
		if (!newFlag && oldFlag) {
			value = ret;
		} else {
			value = first;
		}

		IdStore fallbackStore = this.fallback;
		if (fallbackStore != null) {
			value = strategy.merge(value, second, fallbackStore);
			// With a fallback, any change from the stored value is saved, whether or not it is
			// valid.
			if (!strategy.isEqual(value, ret))
				strategy.save(value);
		} else {
			// 传入值和已存值都无效时，改用候选值
			if ((!newFlag) && (!oldFlag)) {
				value = second;
			}
			// At the chain's end a value is saved only when a valid candidate fills a gap or a
			// valid caller value differs from the stored one. A stored value chosen over an
			// invalid caller value is left as is.
			if (((!newFlag) && (!oldFlag) && strategy.isValid(value)) || (newFlag && !strategy.isEqual(value, ret)))
				strategy.save(value);
		}
		return value;
	}

	protected abstract String getValue(String key);

	protected abstract String[] getStringArray(String key);

	protected abstract void putValue(String key, String value);

	protected abstract void putValues(String key, String[] values);

	public final String resolveSerial(String oldSerial, String newSerial)
	{
	  return mergeValues(oldSerial, newSerial, new SerialStrategy(this));
	}
	
	public final String[] resolveSimSerials(String[] oldVal, String[] newVal)
	{
	  return mergeValues(oldVal, newVal, new SimSerialStrategy(this));
	}
	
	public final String resolveOpenudid(String oldVal, String newVal)
	{
	  return mergeValues(oldVal, newVal, new OpenudidStrategy(this));
	}
	
	public final String resolveClientudid(String oldVal, String newVal)
	{
	  return mergeValues(oldVal, newVal, new ClientudidStrategy(this));
	}
	
	public final String resolveDeviceId(String oldVal, String newVal)
	{
	  return mergeValues(oldVal, newVal, new DeviceIdStrategy(this));
	}
	
	public final String resolveUdid(String oldVal, String newVal)
	{
	  return mergeValues(oldVal, newVal, new UdidStrategy(this));
	}

	  /**
	   * Per-kind behaviour for mergeValues: where the value is stored, what counts as valid or
	   * equal, and how the merge is passed to the next store.
	   */
	  abstract interface ValueStrategy<L> {

		L load();

		void save(L value);

		boolean isValid(L value);

		boolean isEqual(L firstVal, L secVal);

		L merge(L firstVal, L secVal, IdStore idStore);
	}

}
