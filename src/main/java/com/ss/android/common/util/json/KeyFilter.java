/*
 * Lets the instance being filled veto single present keys before fillObject reads them.
 */
package com.ss.android.common.util.json;

import org.json.JSONObject;

public interface KeyFilter {
	/**
	 * @return 返回true则跳过该key的解析
	 */
	boolean shouldSkip(String key, JSONObject object);
}
