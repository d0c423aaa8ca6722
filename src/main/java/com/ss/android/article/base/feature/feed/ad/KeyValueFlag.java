/*
 * Holds a fixed key and value plus an enabled flag, which is set at construction and may be
 * changed afterwards.
 */
package com.ss.android.article.base.feature.feed.ad;

public final class KeyValueFlag {
	public final String key;
	public final String value;
	public boolean enabled;

	public KeyValueFlag(final String key, final String value, final boolean enabled) {
		this.key = key;
		this.value = value;
		this.enabled = enabled;
	}
}
