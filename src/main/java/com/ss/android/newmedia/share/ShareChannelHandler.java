/*
 * Reposts an article to the user's bound login platforms and reports back with toasts.
 * shareToChannels collects bound platform names other than "qzone_sns" and starts a
 * PostCommentThread, handing it this object's MessageHandler. handleMsg reacts to message 1009 by
 * toasting the bound channel names, and to message 1010 by toasting a text picked from the code in
 * arg1. It does nothing once the host's view is invalid. showForwardDialog asks before sharing,
 * and its two listeners either switch the share-on-favor setting off or switch it on and call
 * shareToChannels.
 */
package com.ss.android.newmedia.share;

import android.content.Context;
import android.os.Message;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.model.Platform;
import com.ss.android.action.comment.model.Comment;
import com.ss.android.action.comment.post.PostCommentThread;
import com.ss.android.common.app.LifeCycleHost;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.model.Article;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.theme.NightModeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class ShareChannelHandler
  implements MessageHandler.HandlerCallback
{
  public final AccountDataManager accountManager;
  public final Context context;
  private LifeCycleHost host;
  private MessageHandler messageHandler = new MessageHandler(this);
  /**
   * Login platforms with one "qzone_sns" entry removed. handleMsg reads this to name the channels
   * in its toast.
   */
  private Platform[] channels;
  public final BaseAppData shareSettings;

  public ShareChannelHandler(Context paramContext, LifeCycleHost paramLifeCycleHost, BaseAppData paramBaseAppData)
  {
    this.context = paramContext;
    this.host = paramLifeCycleHost;
    this.shareSettings = paramBaseAppData;
    this.accountManager = AccountDataManager.getInstance();
    // The channels array is copied once here, so its membership stays fixed. shareToChannels reads
    // loginPlatforms afresh on each call.
    setChannels(this.accountManager.loginPlatforms);
  }

  private void setChannels(Platform[] paramArrayOfPlatform)
  {
    ArrayList localArrayList = new ArrayList(Arrays.asList(paramArrayOfPlatform));
    // Scans from the end and stops at the first match, so only one "qzone_sns" entry is removed;
    // for example [a, qzone_sns, b] becomes [a, b].
    for (int i = -1 + localArrayList.size(); i >= 0; i--)
    {
      if ("qzone_sns".equals(((Platform)localArrayList.get(i)).name))
      {
        localArrayList.remove(i);
        break;
      }
    }
    this.channels = new Platform[localArrayList.size()];
    this.channels = ((Platform[])localArrayList.toArray(this.channels));
  }

  @Override
  public final void handleMsg(Message paramMessage)
  {
    // Drops the message once the host's view is no longer valid, so no toast or dialog appears for
    // a closed screen.
    if (!this.host.isViewValid())
      return;
    // arg2 == 101 marks a silent repost: no toasts are shown for it
    int i;
    if (paramMessage.arg2 == 101)
      i = 1;
    else
      i = 0;
    switch (paramMessage.what)
    {
    case 1009:
      if (this.host.isActive())
      {
        if ((this.host != null) && (this.host.isActive()))
        {
          ArrayList localArrayList = new ArrayList();
          Platform[] arrayOfPlatform = this.channels;
          int m = arrayOfPlatform.length;
          for (int n = 0; n < m; n++)
          {
            Platform localPlatform = arrayOfPlatform[n];
            // Uses the same filter as shareToChannels, but over the channels snapshot, and
            // produces display names from nameResId.
            if ((localPlatform.isBound) && (!"qzone_sns".equals(localPlatform.name)))
              localArrayList.add(this.context.getString(localPlatform.nameResId));
          }
          if (i == 0)
          {
            if (localArrayList.isEmpty())
            {
              // With no bound platform left, a fixed toast is shown instead of a list.
              UIUtils.displayToast(this.context, R.drawable.kw, R.string.p7);
            }
            else
            {
              StringBuffer localStringBuffer = new StringBuffer();
              localStringBuffer.append((String)localArrayList.get(0));
              // Joins the names with the p8 separator; for example A, B and C give A, sep, B, sep,
              // C, which is then formatted into the p9 template.
              for (int j = 1; j < localArrayList.size(); j++)
              {
                localStringBuffer.append(this.context.getString(R.string.p8));
                localStringBuffer.append((String)localArrayList.get(j));
              }
              String str2 = String.format(this.context.getString(R.string.p9), localStringBuffer);
              UIUtils.displayToast(this.context, R.drawable.kw, str2);
            }
          }
        }
        Comment localComment1 = null;
        if (paramMessage.obj instanceof Comment)
          localComment1 = (Comment)paramMessage.obj;
        // An arg1 of 108 with a Comment payload shows the expired-platform dialog for the platform
        // that the comment names.
        if ((localComment1 != null) && (this.accountManager != null) && (paramMessage.arg1 == 108))
          this.accountManager.showExpiredPlatformDialog(localComment1.expiredPlatform, this.context);
      }
      break;
    case 1010:
      int k;
      // arg1 selects the toast text. Codes 105 and 108 also act on the account before toasting,
      // and any other unlisted code falls back to p6.
      switch (paramMessage.arg1)
      {
      case 12:
        k = R.string.p4;
        break;
      case 14:
        k = R.string.p3;
        break;
      case 15:
        k = R.string.p2;
        break;
      case 105:
        // Code 105 logs out every account before the p5 toast.
        if (this.accountManager != null)
          this.accountManager.logoutAll();
        k = R.string.p5;
        break;
      case 108:
        if (this.accountManager != null)
        {
          this.accountManager.refreshUserInfo(this.context);
          // Here the expired platform arrives as a String payload, whereas message 1009 carries it
          // inside a Comment.
          if ((paramMessage.obj != null) && ((paramMessage.obj instanceof String)))
            this.accountManager.showExpiredPlatformDialog((String)paramMessage.obj, this.context);
        }
        k = R.string.p5;
        break;
      default:
        k = R.string.p6;
        break;
      }
      // The account actions above have already run even when this toast is suppressed for a silent
      // repost or an inactive host.
      if ((this.host.isActive()) && (i == 0))
        UIUtils.displayToast(this.context, R.drawable.jv, k);
      break;
    default:
      break;
    }
  }

  /**
   * Asks before reposting; paramLong is carried unchanged into shareToChannels if the user
   * confirms.
   */
  public final void showForwardDialog(Article paramArticle, long paramLong)
  {
    ActionDialogBuilder localActionDialogBuilder = NightModeHelper.createDialogBuilder(this.context);
    localActionDialogBuilder.setMessage(R.string.ob);
    localActionDialogBuilder.setPositiveButton(R.string.og, new ForwardConfirmListener(this, paramArticle, paramLong));
    localActionDialogBuilder.setNegativeButton(R.string.of, new ForwardCancelListener(this));
    localActionDialogBuilder.show();
  }

  public final void shareToChannels(Article paramItem, long paramLong)
  {
    // Returns with nothing sent when there is no authorized platform, no item or no logged-in
    // user.
    if ((!this.accountManager.hasAuthorizedPlatform()) || (paramItem == null) || (this.accountManager == null) || (!this.accountManager.isLogin))
      return;
    ArrayList localArrayList = new ArrayList();
    Platform[] arrayOfPlatform = this.accountManager.loginPlatforms;
    int i = arrayOfPlatform.length;
    for (int j = 0; j < i; j++)
    {
      Platform localPlatform = arrayOfPlatform[j];
      if ((localPlatform.isBound) && (!"qzone_sns".equals(localPlatform.name)))
        localArrayList.add(localPlatform.name);
    }
    // Nothing is posted and nothing is logged when no platform qualifies or the network is
    // unavailable.
    if ((!localArrayList.isEmpty()) && (NetworkUtils.isNetworkAvailable(this.context)))
    {
      // The 101 passed here matches the arg2 value that handleMsg treats as a silent repost.
      new PostCommentThread(this.context, this.messageHandler, localArrayList, null, paramItem, paramLong, "repin", true, 101, 0L).start();
      Iterator localIterator = localArrayList.iterator();
      while (localIterator.hasNext())
      {
        String str = (String)localIterator.next();
        // Logs one event per platform, named after the platform plus "_share".
        if (str != null)
          EventLogger.onEvent(this.context, "xiangping", str + "_share");
      }
    }
  }
}
