/*
 * Tells IdStore.mergeValues how to handle the device id, kept under device_id. Any non-empty
 * string counts as valid, unlike the kinds checked with isValidOpenUdid. Merging resolves the same
 * pair on the next store, so the walk continues down the chain.
 */
package com.ss.android.device.id.store;

import android.support.a.a.AppHelpers;
import android.text.TextUtils;

final class DeviceIdStrategy implements IdStore.ValueStrategy<String>
{
  private IdStore store;

  DeviceIdStrategy(IdStore store)
  {
    this.store = store;
  }

  public final String load()
  {
    return this.store.getValue("device_id");
  }

  public final String merge(String oldVal, String newVal, IdStore idStore)
  {
    String result = oldVal;
    if (idStore != null) {
      result = idStore.resolveDeviceId(oldVal, newVal);
    }

    return result;
  }

  public final void save(String deviceId)
  {
    this.store.putValue("device_id", deviceId);
  }

  public final boolean isValid(String deviceId)
  {
    return (!TextUtils.isEmpty(deviceId));
  }

  public final boolean isEqual(String firstVal, String secVal)
  {
    return AppHelpers.equal(firstVal, secVal);
  }
}
