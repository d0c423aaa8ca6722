/*
 * A process-wide singleton that starts follow and unfollow requests for a user and turns their
 * results into toasts and listener callbacks on the main thread. startRelationRequest checks the
 * context, the network and any block relation, marks the user as loading, and runs a
 * RelationRequestTask with a Message addressed to this manager's handler. The task puts a result
 * code in arg1 and sends the message back to handleMsg. arg2 carries the silent flag, which
 * suppresses only the success toast. Listeners are held in a WeakContainer and each receives
 * onRelationResult, or onBlockStateChanged for what 104.
 */
package com.ss.android.account.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.common.utility.collection.WeakContainer;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.model.BaseUser;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;

import java.util.HashSet;
import java.util.Set;

public final class RelationManager
  implements MessageHandler.HandlerCallback
{
  /**
   * Created lazily on the first getInstance call; the synchronized method keeps concurrent first
   * calls from creating two instances.
   */
  private static RelationManager instance;
  public final Context context;
  private final Handler handler;
  private WeakContainer<RelationListener> listeners;
  private Set<Long> blockedUserIds;

  private RelationManager(Context context)
  {
    // The application context is kept, so the singleton never holds on to an Activity passed in by
    // a caller.
    this.context = context.getApplicationContext();
    // Bound to the main looper so handleMsg runs on the UI thread whatever thread the request task
    // finishes on.
    this.handler = new MessageHandler(Looper.getMainLooper(), this);
    this.listeners = new WeakContainer<>();
    this.blockedUserIds = new HashSet<>();
    AccountDataManager.getInstance();
  }

  public static synchronized RelationManager getInstance(Context context)
  {
    if (instance == null)
      instance = new RelationManager(context);
    return instance;
  }

  public final void addListener(RelationListener listener)
  {
    if (listener != null)
      this.listeners.add(listener);
  }

  public final boolean startRelationRequest(BaseUser user, boolean follow, String source)
  {
    return startRelationRequest(user, follow, source, this.context);
  }

  public final boolean startRelationRequest(BaseUser user, boolean follow, String source, Context context)
  {
    return startRelationRequest(user, follow, source, context, false);
  }

  /**
   * Returns true only when a task was started. It returns false for a null context, for no network
   * (nv toast), for a null user, and for a user with a block relation (sp toast if this account is
   * blocking them, so if blocked).
   */
  public final boolean startRelationRequest(BaseUser user, boolean follow, String source, Context context, boolean silent)
  {
    boolean started = false;
    if (context != null)
    {
      if (!NetworkUtils.isNetworkAvailable(context))
      {
        android.support.a.a.AppHelpers.showToast(context, R.string.nv, R.drawable.jv);
      }
      else if (user != null)
      {
        if (user.hasBlockRelation())
        {
          android.support.a.a.AppHelpers.showToast(this.context, user.isBlocking() ? R.string.sp : user.isBlocked() ? R.string.so : 0,
              R.drawable.jv);
        }
        else
        {
          user.mIsLoading = true;
          // The task action is 1 to follow and 2 to unfollow, while the message what is 100 or
          // 101, which selects the toast texts in handleMsg.
          int action = follow ? 1 : 2;
          Message message = this.handler.obtainMessage(follow ? 100 : 101);
          message.arg2 = silent ? 1 : 0;
          new RelationRequestTask(action, message, user, source).start();
          started = true;
        }
      }
    }
    return started;
  }

  public final void removeListener(RelationListener listener)
  {
    if (listener != null)
    {
      this.listeners.remove(listener);
      return;
    }
    this.listeners.size();
  }

  @Override
  public final void handleMsg(Message message)
  {
    int failMessageId = R.string.so;
    if (message == null)
      return;
    // arg1 holds the task's result code; 105 logs the account out if it is logged in, before any
    // toast or listener call.
    int result = message.arg1;
    if (result == 105)
    {
      AccountDataManager accountManager = AccountDataManager.getInstance();
      if (accountManager.isLogin)
        accountManager.logout(true);
    }
    BaseUser user;
    if (message.obj instanceof BaseUser)
    {
      user = (BaseUser) message.obj;
      this.blockedUserIds.remove(user.mUserId);
    }
    else
    {
      user = null;
    }
    int successMessageId;
    switch (message.what)
    {
    case 100:
      successMessageId = R.string.sm;
      break;
    case 101:
      successMessageId = R.string.ss;
      break;
    case 102:
      successMessageId = R.string.sk;
      break;
    case 103:
      successMessageId = R.string.sq;
      break;
    default:
      successMessageId = 0;
      break;
    }
    switch (message.what)
    {
    case 100:
    case 101:
    case 102:
    case 103:
      if (user != null)
        user.mIsLoading = false;
      // Any result other than 1009 counts as failure. failMessageId starts at so and is replaced
      // unless the user is blocked; for example, a failed follow (100) of a user who is not
      // blocked shows sn and a failed unfollow (101) shows st. A non-empty mFailReason from the
      // server overrides both.
      if (result != 1009)
      {
        if (message.what == 100)
        {
          failMessageId = user.isBlocked() ? R.string.so : R.string.sn;
        }
        else if (message.what == 102)
        {
          if (!user.isBlocked())
            failMessageId = R.string.sl;
        }
        else if (message.what == 103)
        {
          if (!user.isBlocked())
            failMessageId = R.string.sr;
        }
        else if (!user.isBlocked())
        {
          failMessageId = R.string.st;
        }
        if (TextUtils.isEmpty(user.mFailReason))
          android.support.a.a.AppHelpers.showToast(this.context, failMessageId, R.drawable.jv);
        else
          android.support.a.a.AppHelpers.showToast(this.context, user.mFailReason, this.context.getResources().getDrawable(R.drawable.jv));
      }
      else if (successMessageId > 0)
      {
        // The success toast is shown only when arg2 is 0, meaning the request was not silent.
        if (message.arg2 == 0)
          UIUtils.displayToastWithIcon(this.context, R.drawable.kw, successMessageId);
        // Results for what 102 and 103 clear both follow flags on the user.
        if (((message.what == 102) || (message.what == 103)) && (user != null))
        {
          user.setIsFollowed(false);
          user.setIsFollowing(false);
        }
      }
      // Listeners are called for both success and failure, with the raw result code and the
      // message type.
      for (RelationListener listener : this.listeners)
      {
        if (listener != null)
          listener.onRelationResult(result, message.what, user);
      }
      break;
    // Message 104 only forwards the user to each listener's onBlockStateChanged, with no toast.
    case 104:
      for (RelationListener listener : this.listeners)
      {
        if (listener != null)
          listener.onBlockStateChanged(user);
      }
      break;
    default:
      break;
    }
  }

  public interface RelationListener
  {
    void onBlockStateChanged(BaseUser user);

    void onRelationResult(int result, int what, BaseUser user);
  }
}
