/*
 * Hook that fillObject calls on the filled object, passing the source JSONObject.
 */
package com.ss.android.common.util.json;

import org.json.JSONObject;

public interface AfterParseCallback {
	void afterParse(JSONObject object);
}
