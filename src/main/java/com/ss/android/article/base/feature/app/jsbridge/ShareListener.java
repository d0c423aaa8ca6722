/*
 * Share listener whose callbacks all do nothing, so a subclass overrides only the events it
 * handles.
 */
package com.ss.android.article.base.feature.app.jsbridge;

import com.ss.android.article.share.entity.BaseShareContent;

public class ShareListener {

  public void onShare(BaseShareContent shareContent) {}

  public void onDone(long groupId) {}

  public void onDoneWithMessage(long groupId, String message) {}
}
