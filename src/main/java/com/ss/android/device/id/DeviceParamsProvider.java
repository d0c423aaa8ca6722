/*
 * Supplies device identifiers (openudid, client udid, device id, hardware serial, SIM serials) and
 * caches each in a static field after the first successful lookup. Each lookup hands a current
 * value and a candidate to a chain of IdStore instances that the constructor builds once. The
 * chain returns the winning value and writes it into every store whose copy differs. getInstance
 * builds the single shared instance, and every getter relies on the chain it sets up.
 */
package com.ss.android.device.id;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.support.a.a.AppHelpers;
import android.text.TextUtils;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.device.id.params.store.AccountIdStore;
import com.ss.android.device.id.params.store.AppData;
import com.ss.android.device.id.params.store.FileIdStore;
import com.ss.android.device.id.store.IdStore;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.UUID;

public class DeviceParamsProvider
{

	private final Context context;
	public final AppData fileStore;
	/**
	 * Head of the store chain: every resolve call starts here and passes down through each store's
	 * fallback.
	 */
	private IdStore store;

	/**
	 * Set once under the class lock; volatile so the unlocked first check in getInstance sees a
	 * fully built object.
	 */
	private static volatile DeviceParamsProvider instance;
	/**
	 * These caches live for the process and are shared by all callers; each getter fills its own
	 * field and returns it on later calls without touching the stores.
	 */
	private static String cachedDeviceId;
	private static String cachedSerial;
	private static String serialNumber;
	private static String openudid;
	private static String clientudid;
	private static String[] cachedSimSerials;

	private DeviceParamsProvider(Context context)
	{
		this.context = context.getApplicationContext();
		this.store = new AccountIdStore(this.context);
		this.fileStore = new AppData(this.context);
		this.store.fallback = this.fileStore;
		// 依次串联各个存储，前一个存储的 fallback 指向下一个可用的存储
		IdStore lastStore = this.fileStore;
		// Each external-directory store is linked only if its constructor returns normally; if it
		// throws, for example when getExternalCacheDir gives null, that link is skipped and the
		// next store attaches to the last one that succeeded.
		try {
			FileIdStore cacheFileStore = new FileIdStore(this.context, this.context.getExternalCacheDir().getParent() + "/bytedance");
			lastStore.fallback = cacheFileStore;
			lastStore = cacheFileStore;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			FileIdStore fileFileStore = new FileIdStore(this.context, Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.snssdk.api/bytedance");
			lastStore.fallback = fileFileStore;
			lastStore = fileFileStore;
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			FileIdStore sdcardFileStore = new FileIdStore(this.context, Environment.getExternalStorageDirectory().getPath() + "/bytedance");
			// lastStore is not advanced because nothing follows this store, so the last linked
			// store has no fallback and its mergeValues takes the candidate-value branch.
			lastStore.fallback = sdcardFileStore;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The context is checked only while the instance is first created; once it exists, any context
	 * passed in, even null, is ignored.
	 */
	public static DeviceParamsProvider getInstance(Context context)
			throws IllegalArgumentException
	{
		if (instance == null) {
			synchronized (DeviceParamsProvider.class) {
				if (instance == null) {
					if (context == null) {
						throw new IllegalArgumentException("context can't be null");
					}
					instance = new DeviceParamsProvider(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Reads an id from a file in a shared external cache directory while holding an exclusive lock
	 * on it. Returns the text only if it is 1 to 160 bytes and passes isValidOpenUdid; unmounted
	 * storage, a directory that cannot be made, an invalid file or any exception all give null.
	 */
	private static String readIdFile(String fileName) {
		FileLock lock = null;
		RandomAccessFile raf = null;

		String filePath = null;
		String id = null;
		try {
			if ("mounted".equals(Environment.getExternalStorageState())) {
				String storageDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.snssdk.api/cache";
				filePath = storageDir + "/" + fileName;
				File dir = new File(storageDir);
				if (!dir.exists() && !dir.mkdirs()) {
					return null;
				}

				File f = new File(filePath);
				raf = new RandomAccessFile(f, "rwd");
				lock = raf.getChannel().lock();

				if (f.isFile()) {
					// The extra byte in the 161-byte buffer lets a file of 161 bytes or more be
					// detected and rejected by the length test below.
					byte[] data = new byte[161];
					int len = raf.read(data, 0, 161);
					if ((len > 0) && (len < 161)) {
						id = new String(data, 0, len, "UTF-8");
						if (AppHelpers.isValidOpenUdid(id)) {
							// 文件中有有效的id
							return id;
						}
					}
				}

				// 文件中没有有效的id
				if (!AppHelpers.isEmpty((String) null)) {
					byte data[] = ((String) null).getBytes("UTF-8");
					raf.setLength(0);
					raf.write(data);
				}
			}
		} catch (Exception ex) {
			LogUtil.debugWithTag("DeviceParamsProvider", "load openudid exception " + ex);
		} finally {
			// The lock is released before the file is closed, each in its own try, so a failure in
			// one does not skip the other.
			try {
				if (lock != null) {
					lock.release();
				}
			} catch (Exception e) {
				// ignore
			}

			try {
				if (raf != null) {
					raf.close();
				}
			} catch (Exception e) {
				//ignore
			}
		}

		return null;
	}

	/**
	 * Returns the cached value if present. Otherwise the Android ID is resolved through the store
	 * chain, unless it is null, shorter than 13 characters or the one rejected value; in that case
	 * an id kept in preferences is used, or a new one is generated. Any exception falls back to
	 * the raw Android ID.
	 */
	public final String getOpenudid()
	  {
			if (!AppHelpers.isEmpty(openudid)) {
				return openudid;
			}
			String deviceId = AppHelpers.MoreHelpers.getAndroidId(this.context);
			String resultId = null;
			try {
				if (deviceId != null && !deviceId.equals("9774d56d682e549c") && deviceId.length() >= 13) {
						// The Android ID is only the candidate; an openudid already held by any
						// store in the chain wins over it.
						resultId = store.resolveOpenudid(null, deviceId);
				} else {
					SharedPreferences prefs = context.getSharedPreferences("snssdk_openudid", 0);
					String udid = prefs.getString("openudid", null);
					if (!AppHelpers.isValidOpenUdid(udid)) {
						// 本地没有，生成id
						SecureRandom random = new SecureRandom();
						// 80 random bits in hex give at most 20 digits; a shorter result is
						// left-padded with 'F' to 13 characters, e.g. a 10-digit value becomes
						// "FFF" followed by those digits.
						String newId =  new BigInteger(80, random).toString(16);
						if (newId.charAt(0) == '-') {
							newId = newId.substring(1);
						}
						int size = 13;
						if (newId.length() < size) {
							int numToFill = size - newId.length();
							StringBuilder sb = new StringBuilder();
							while (numToFill > 0) {
								sb.append('F');
								numToFill--;
							}
							sb.append(newId);
							newId = sb.toString();
						}

						// 从文件中读取udid
						String fileId = readIdFile("openudid.dat");
						// The file's id is passed as the current value and the new id as the
						// candidate, so an id already in the file or the stores is kept before the
						// new one is adopted.
						udid = this.fileStore.resolveOpenudid(fileId, newId);
						if (AppHelpers.isValidOpenUdid(udid)) {
							// 可合并，以合并为准
							resultId = udid;
						} else {
							// 不可合并，使用新id
							resultId = newId;
						}

						// 写到本地
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("openudid", resultId);
						editor.commit();
					} else {
						// 本地有 id，尝试和文件中的合并
						this.fileStore.resolveOpenudid(udid, null);
						// The preference value is used even if the resolve call above returned
						// something else; that call only writes the value into the file-backed
						// stores.
						resultId = udid;
					}
				}
			} catch (Exception ex) {
				LogUtil.warnWithTagAndMsg("DeviceParamsProvider", "exception when making openudid: " + ex);
				resultId = deviceId;
			}

			// Only a non-empty result is cached, so an empty one is computed again on the next
			// call.
			if (!AppHelpers.isEmpty(resultId))
				openudid = resultId;
			return resultId;
	  }
	
	/**
	 * With no preferences given, returns the cached id if one exists. Otherwise the preference's
	 * device_id goes through the store chain unless it equals the cache; an empty id makes the
	 * chain return whatever id a store already holds. An exception gives null and leaves the cache
	 * unchanged.
	 */
	public final String getDeviceId(SharedPreferences globalSp)
	{
		if ((globalSp == null) && (!TextUtils.isEmpty(cachedDeviceId))) {
			return cachedDeviceId;
		}
		try {
			String id = null;
			if (globalSp != null) {
				id = globalSp.getString("device_id", "");
			}
			// Example: preferences and cache both hold "123", so the cached value is returned. If
			// the cache holds "456", "123" is passed down the chain, which saves it in every store
			// whose copy differs.
			if ((AppHelpers.isEmpty(id)) || (!AppHelpers.equal(id, cachedDeviceId))) {
				cachedDeviceId = store.resolveDeviceId(id, null);
			} else {
				return cachedDeviceId;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return cachedDeviceId;
	}

	/**
	 * Returns the client udid from the cache, from preferences, or as a new random UUID,
	 * reconciled with the file-backed stores; on exception returns an empty string without caching
	 * it.
	 */
	public final String getClientudid() {
		String clientudid;
		// The local variable shadows the static cache, hence the qualified name.
		if (!TextUtils.isEmpty(DeviceParamsProvider.clientudid)) {
			return DeviceParamsProvider.clientudid;
		}

		try {
			SharedPreferences prefs = context.getSharedPreferences("snssdk_openudid", 0);

			clientudid = prefs.getString("clientudid", null);
			if (AppHelpers.isValidOpenUdid(clientudid)) {
				// 本地有，写到文件中
				this.fileStore.resolveClientudid(clientudid, null);
			} else {
				clientudid = UUID.randomUUID().toString();

				// 从文件中读取 client udid
				String existClientudid = readIdFile("clientudid.dat");
				// A valid id from the file or the stores replaces the new UUID, so an id issued
				// earlier is kept even when the preference is gone.
				String resolved = this.fileStore.resolveClientudid(existClientudid, clientudid);
				if (AppHelpers.isValidOpenUdid(resolved)) {
					// 可合并
					clientudid = resolved;
				}

				// 写到本地
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("clientudid", clientudid);
				editor.commit();
			}

			// 写到内存
			DeviceParamsProvider.clientudid = clientudid;
		} catch (Exception e) {
			LogUtil.warnWithTagAndMsg("DeviceParamsProvider", "exception when making client_udid: " + e);
			e.printStackTrace();
			clientudid = "";
		}
		return clientudid;
	}
	
	/**
	 * Build.SERIAL is passed as the candidate, so a serial already stored anywhere in the chain is
	 * returned instead; an exception gives null and leaves the cache empty.
	 */
	public final String getSerial()
	{
		if (!AppHelpers.isEmpty(cachedSerial)) {
			return cachedSerial;
		}
		
		try {
			String serial = Build.SERIAL;
			cachedSerial = store.resolveSerial(null, serial);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return cachedSerial;
	}

	public final String[] getSimSerialNumbers()
	{
		// An empty array is never returned from the cache, so an empty lookup is retried on every
		// call.
		if ((cachedSimSerials != null) && (cachedSimSerials.length > 0)) {
			return cachedSimSerials;
		}
		
		try {
			String[] serials = AppHelpers.MoreHelpers.getSimSerialNumbers(this.context);
			cachedSimSerials = store.resolveSimSerials(null, serials);
			if (cachedSimSerials == null) {
				// A null from the chain becomes an empty array, so callers get null only on
				// exception.
				cachedSimSerials = new String[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return cachedSimSerials;
	}
	
	/**
	 * The SIM serial goes through the stores' udid entry, so its validity follows isValidOpenUdid
	 * rather than a plain non-empty check.
	 */
	public final String getSimSerial()
	{
		if (!AppHelpers.isEmpty(serialNumber)) {
			return serialNumber;
		}
		
		try {
			String serial = AppHelpers.MoreHelpers.getSimSerialNumber(this.context);
			serialNumber = store.resolveUdid(null, serial);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return serialNumber;
	}

}
