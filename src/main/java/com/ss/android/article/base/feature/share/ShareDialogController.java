/*
 * Shows the share dialog for a FeedPost and handles the channel the user picks. show builds a
 * BaseActionDialog with this object as its callback and share source 203, and logs share_button.
 * onItemClick sends channel types 1 and 2 through the Weixin helper, and types 3 and 4 through the
 * QQ and Qzone handlers. Each share logs an event whose label is enterFrom and whose value is the
 * post id.
 */
package com.ss.android.article.base.feature.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.update.model.FeedPost;
import com.ss.android.article.base.ui.BaseActionDialog;
import com.ss.android.article.common.share.handler.QQShareHandler;
import com.ss.android.article.common.share.handler.QzoneShareHandler;

import com.ss.android.article.share.handler2.ShareActionCallback;
import com.ss.android.article.share.dialog.ShareDialog;
import com.ss.android.article.share.entity.ShareChannel;
import com.ss.android.common.event.EventLogger;

public final class ShareDialogController
  implements ShareActionCallback
{
  private Activity activity;
  private AppSettings2 app;
  private FeedPost updateInfo;
  private String enterFrom;
  private int shareSource;
  
  public ShareDialogController(Activity paramActivity, FeedPost paramFeedPost, String paramString)
  {
    this.activity = paramActivity;
    AccountDataManager.getInstance();
    this.app = AppSettings2.getInstance();
    this.updateInfo = paramFeedPost;
    this.enterFrom = paramString;
    this.shareSource = 203;
  }
  
  /**
   * Logs the event before sharing, then resets the shared helper instance and clears its listener,
   * so no state from a previous share affects this one.
   */
  private void shareTo(int paramInt)
  {
    logShareEvent(WeixinShareHelper.getShareEventName(paramInt));
    com.ss.android.article.common.share.handler.WeixinShareHelper localWeixinShareHandler = com.ss.android.article.common.share.handler.WeixinShareHelper.getInstance(this.activity, this.app, paramInt);
    localWeixinShareHandler.reset();
    localWeixinShareHandler.actionListener = null;
    localWeixinShareHandler.share(this.updateInfo, new Object[0]);
  }
  
  private void logShareEvent(String paramString)
  {
    // No event is logged when there is no post to take an id from or no event name.
    if ((this.updateInfo == null) || (android.support.a.a.AppHelpers.isEmpty(paramString))) {
      return;
    }
    EventLogger.onEvent(this.activity, this.enterFrom, paramString, this.updateInfo.id, 0L, null);
  }
  
  public final void show()
  {
    BaseActionDialog localBaseActionDialog = new BaseActionDialog(this.activity, this, this.shareSource, this.enterFrom, BaseActionDialog.DisplayMode.UPDATE_SHARE, null);
    localBaseActionDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The dialog is shown before adId is set; without a post, adId stays unset and the logged
    // value is 0.
    localBaseActionDialog.show();
    long l;
    if (this.updateInfo != null)
    {
      l = this.updateInfo.id;
      localBaseActionDialog.adId = l;
    }
    else
    {
      l = 0L;
    }
    localBaseActionDialog.logExtra = null;
    EventLogger.onEvent(this.activity, this.enterFrom, "share_button", l, 0L, null);
  }
  
  @Override
  public final boolean onItemClick(ShareChannel paramShareChannel, View paramView, ShareDialog paramShareDialog)
  {
    if (paramShareChannel == null) {
      return false;
    }
    switch (paramShareChannel.type)
    {
    // Types 1 and 2 both go through shareTo, with arguments 1 and 0 respectively; any other type
    // returns false as not handled.
    case 1: 
      shareTo(1);
      break;
    case 2: 
      shareTo(0);
      break;
    case 3: 
    {
      QQShareHandler localQQShareHandler = new QQShareHandler(this.activity);
      localQQShareHandler.listener = null;
      localQQShareHandler.share(this.updateInfo);
      logShareEvent("share_qq");
      break;
    }
    case 4: 
    {
      QzoneShareHandler localQzoneShareHandler = new QzoneShareHandler(this.activity);
      localQzoneShareHandler.listener = null;
      localQzoneShareHandler.share(this.updateInfo);
      logShareEvent("share_qzone");
      break;
    }
    default: 
      return false;
    }
    return true;
  }
}
