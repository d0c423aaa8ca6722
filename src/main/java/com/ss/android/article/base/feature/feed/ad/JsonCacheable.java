/*
 * An empty class carrying the @CacheMember annotation, with no members of its own.
 */
package com.ss.android.article.base.feature.feed.ad;

import com.ss.android.common.util.json.CacheMember;

@CacheMember
public class JsonCacheable {
}
