/*
 * Maps a share action's item id to the Filter handler that performs that share, so callers never
 * pick handler classes themselves. Ids 1 and 2 go to WeixinShareHelper.getInstance with a flag of
 * 1 or 0. Ids 3, 4, 10, 11 and 17 each construct a new handler around the given context.
 */
package com.ss.android.article.common.share.factory;

import android.content.Context;

import com.ss.android.article.common.share.data.Filter;
import com.ss.android.article.common.share.data.Hideable;
import com.ss.android.article.common.share.handler.CopyLinkShareHandler;
import com.ss.android.article.common.share.handler.LinkShareHandler;
import com.ss.android.article.common.share.handler.QQShareHandler;
import com.ss.android.article.common.share.handler.QzoneShareHandler;
import com.ss.android.article.common.share.handler.ShareTextHandler;
import com.ss.android.article.common.share.handler.WeixinShareHelper;
import com.ss.android.article.share.entity.ShareAction;

/**
 * 分享工厂类
 */
public class ShareHandlerFactory {
	private static ShareHandlerFactory instance;

	/**
	 * Lazily creates the single factory, checking again inside the class lock so two threads
	 * racing on first use end with one instance; createShareHandler is static and does not need
	 * it.
	 */
	public static ShareHandlerFactory getInstance() {
		if (instance == null) {
			synchronized (ShareHandlerFactory.class) {
				if (instance == null) {
					instance = new ShareHandlerFactory();
				}
			}
		}
		return instance;
	}

    public static Filter createShareHandler(Context paramContext, ShareAction paramShareAction, Hideable paramHideable) {
        int i = paramShareAction.getItemId();
        Filter shareHandler = null;
        // Any id not listed, for example 5, leaves shareHandler null and null is returned, so
        // callers must check before calling share.
        switch (i) {
            case 1:
                shareHandler = WeixinShareHelper.getInstance(paramContext, paramHideable, 1);
                break;
            case 2:
                shareHandler = WeixinShareHelper.getInstance(paramContext, paramHideable, 0);
                break;
            case 3:
                shareHandler = new QQShareHandler(paramContext);
                break;
            case 4:
                shareHandler = new QzoneShareHandler(paramContext);
                break;
            case 10:
                shareHandler = new LinkShareHandler(paramContext);
                break;
            case 11:
                shareHandler = new ShareTextHandler(paramContext);
                break;
            case 17:
                shareHandler = new CopyLinkShareHandler(paramContext);
                break;
        }
        return shareHandler;
    }
}
