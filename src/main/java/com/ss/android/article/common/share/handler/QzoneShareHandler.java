/*
 * QQ share handler switched to Qzone: it sends the qzone action and records share type 4.
 */
package com.ss.android.article.common.share.handler;

import android.content.Context;

public final class QzoneShareHandler extends QQShareHandler {
	public QzoneShareHandler(Context paramContext) {
		super(paramContext);
		useQzone = true;
		shareType = 4;
	}
}
