/*
 * Copies a shareable's URL through ShareBuilder's copy_link action, returning false without
 * building anything when the URL is null or empty.
 */
package com.ss.android.article.common.share.handler;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.article.common.share.data.Filter;
import com.ss.android.article.common.share.data.Shareable;
import com.ss.android.article.share.handler.ShareBuilder;
import com.ss.android.article.share.entity.ShareAction;

/**
 * 复制链接
 */
public final class CopyLinkShareHandler implements Filter {
	private Context context;

	public CopyLinkShareHandler(Context paramContext) {
		this.context = paramContext;
	}

	public final boolean share(Shareable paramShareable) {
		String shareUrl = paramShareable.getShareUrl();
		// The shareable is dereferenced before any check, so it must be non-null; on a non-empty
		// URL the result is whatever ShareBuilder.share() reports.
		if(!TextUtils.isEmpty(shareUrl)) {
			ShareBuilder shareBuilder = new ShareBuilder(this.context);
			shareBuilder.withTargetUrl(shareUrl);
			shareBuilder.withAction(ShareAction.copy_link);
			return shareBuilder.share();
		} else {
			return false;
		}
	}

	@Override
	public final boolean share(Object paramShareable, Object[] paramArrayOfObject) {
		// The generic Filter entry casts to Shareable and ignores the extra arguments.
		return share((Shareable) paramShareable);
	}
}
