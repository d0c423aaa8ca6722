/*
 * Shows a bottom-anchored dialog for writing a reply of at most 400 characters to a FeedNotice.
 * showReply sets the target and draft mode and shows the dialog, while DialogListener restores or
 * saves drafts through the two static draft slots, which outlive any single dialog. Sending starts
 * a CommentActionTask that reports back through DialogHandler. Message 1005 clears the text,
 * dismisses and notifies an owning activity that implements CommentPostListener; 1006 shows an
 * error toast. The dialog also listens for login changes and calls submit when notified with true.
 */
package com.ss.android.article.base.feature.update.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountDataManager;
import com.ss.android.account.listener.AccountListener;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.update.digg.CommentActionTask;
import com.ss.android.article.base.feature.update.model.FeedNotice;
import com.ss.android.article.base.ui.ImeFrameLayout;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.browser.DialogActionListener;
import com.ss.android.newmedia.browser.WeakDialogCallback;

import java.lang.ref.WeakReference;

public final class WriteCommentDialog extends Dialog
  implements AccountListener, ImeFrameLayout.ImeEventListener
{
  /**
   * Shared by every dialog instance; each slot holds one target's draft as hashed id, "---", then
   * text.
   */
  static String draftForComment = null;
  static String draftForItem = null;
  private AppSettings2 appInstance;
  private TextView countText;
  private ViewGroup contentContainer;
  DismissCallback dismissCallback;
  /**
   * Selects the draft slot: 1 for items, 2 for comments, 0 for none.
   */
  int pendingAction;
  Context context;
  AccountDataManager accountManager;
  Resources resources;
  FeedNotice draft;
  EditText editText;
  InputMethodManager inputMethodManager;
  View progressView;
  private View divider;
  private TextView sendButton;
  private ImeFrameLayout imeLayout;
  private Handler handler;
  CommentPostListener commentPostListener;
  private boolean nightMode;
  private DialogActionListener dialogListener;
  /**
   * Cleared in onStop once the owning activity is finishing; DialogHandler then only resets the
   * busy state.
   */
  boolean activityAlive = true;

  public WriteCommentDialog(Activity paramActivity)
  {
    super(paramActivity);
    this.pendingAction = 0;
    this.handler = new DialogHandler(this);
    this.dialogListener = new DialogListener(this);
    this.appInstance = AppSettings2.getInstance();
    this.context = paramActivity;
    this.accountManager = AccountDataManager.getInstance();
    // Registered here and removed in submit once a send starts.
    this.accountManager.addListener(this);
    this.resources = this.context.getResources();
    setOwnerActivity(paramActivity);
    if ((paramActivity instanceof CommentPostListener))
      this.commentPostListener = ((CommentPostListener)paramActivity);
    // One wrapper serves as both the show and the dismiss listener.
    WeakDialogCallback localWeakDialogCallback = new WeakDialogCallback(this.dialogListener);
    setOnShowListener(localWeakDialogCallback);
    setOnDismissListener(localWeakDialogCallback);
  }

  static void setDraftForItem(String paramString)
  {
    draftForItem = paramString;
  }

  static void setDraftForComment(String paramString)
  {
    draftForComment = paramString;
  }

  /**
   * Recolors only when the night flag differs from the last one applied. nightMode starts false,
   * so in day mode the first call keeps the layout's own colors, and before onCreate imeLayout is
   * null and nothing happens.
   */
  final void applyTheme()
  {
    if (this.imeLayout != null)
    {
      AppSettings2.getInstance();
      boolean bool = AppSettings2.isNightMode();
      if (this.nightMode != bool)
      {
        this.nightMode = bool;
        Resources localResources = this.context.getResources();
        this.imeLayout.setBackgroundColor(localResources.getColor(R.color.sh));
        this.editText.setHintTextColor(localResources.getColor(R.color.sk));
        this.editText.setTextColor(localResources.getColor(R.color.sq));
        UIUtils.setViewBackground(this.contentContainer, R.drawable.ck);
        UIUtils.setViewBackground((View)this.sendButton, R.drawable.bg);
        UIUtils.setViewBackground(this.divider, R.color.ci);
        this.sendButton.setTextColor(localResources.getColorStateList(R.color.cc));
        this.countText.setTextColor(localResources.getColor(R.color.c3));
      }
    }
  }

  /**
   * Target and mode are set before show so that onShow restores the matching draft.
   */
  public final void showReply(FeedNotice paramFeedNotice)
  {
    this.draft = paramFeedNotice;
    this.pendingAction = 1;
    show();
  }

  @Override
  public final void onImeEvent()
  {
    if (isShowing())
      dismiss();
  }

  @Override
  public final void onLoginStateChanged(boolean paramBoolean, int paramInt)
  {
    // A true login state triggers submit, which runs its own checks.
    if (paramBoolean)
      submit();
  }

  @Override
  public final void onStop()
  {
    if (((Activity)this.context).isFinishing())
      this.activityAlive = false;
  }

  /**
   * Checks run in order: network, target, non-empty trimmed text, length at most 400. E.g. "  hi
   * " sends "hi", while 401 characters show the too-long toast and keep the dialog open.
   */
  final void submit()
  {
    if (!NetworkUtils.isNetworkAvailable(this.context))
    {
      UIUtils.displayToastWithIcon(this.context, R.drawable.jv, R.string.nm);
    }
    else if (this.draft == null)
    {
      dismiss();
    }
    else
    {
      String str = this.editText.getText().toString();
      if (str != null)
        str = str.trim();
      if ((str == null) || (str.length() == 0))
      {
        // Clears whitespace-only input so the field shows the hint again.
        this.editText.setText("");
        UIUtils.displayToastWithIcon(this.context, R.drawable.jv, R.string.ns);
        return;
      }
      if (str.length() > 400)
      {
        UIUtils.displayToastWithIcon(this.context, R.drawable.jv, R.string.dt);
        return;
      }
      // The dialog cannot be cancelled while the task runs, and DialogHandler restores
      // cancelability on every path.
      this.progressView.setVisibility(View.VISIBLE);
      setCancelable(false);
      this.draft.text = str;
      EventLogger.onEvent(this.context, "xiangping", "update_write_confirm");
      CommentActionTask localCommentActionTask = new CommentActionTask(this.context, this.handler, this.draft);
      localCommentActionTask.start();
      // The slot for this mode is cleared once the send starts, so a later dialog for the same
      // target opens empty.
      if (this.appInstance != null)
      {
        switch (this.pendingAction)
        {
        case 1:
          draftForItem = null;
          break;
        case 2:
          draftForComment = null;
          break;
        default:
          break;
        }
      }
      // Stops listening so later login changes do not send again.
      this.accountManager.removeListener(this);
    }
  }

  final void updateCounter()
  {
    // The counter appears only past the limit, as a negative number: 405 characters shows -5.
    int remaining = 400 - this.editText.getText().length();
    if (remaining < 0)
    {
      this.countText.setVisibility(View.VISIBLE);
      this.countText.setText(String.valueOf(remaining));
    }
    else
    {
      this.countText.setVisibility(View.GONE);
    }
    updateSendButton();
  }

  final void updateSendButton()
  {
    // Send is enabled only when the text contains something other than whitespace.
    this.sendButton.setEnabled(this.editText.getText().toString().trim().length() > 0);
  }

  @Override
  protected final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Feature 1 is Window.FEATURE_NO_TITLE.
    requestWindowFeature(1);
    setContentView(R.layout.g8);
    getWindow().setBackgroundDrawableResource(R.drawable.c);
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    getWindow().setGravity(Gravity.BOTTOM);
    // 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens with the window.
    getWindow().setSoftInputMode(5);
    this.inputMethodManager = ((InputMethodManager)getOwnerActivity().getSystemService("input_method"));
    setCancelable(true);
    setCanceledOnTouchOutside(true);
    this.imeLayout = ((ImeFrameLayout)findViewById(R.id.gz));
    this.imeLayout.setOnImeEventListener(this);
    this.contentContainer = ((ViewGroup)findViewById(R.id.a4x));
    this.countText = ((TextView)findViewById(R.id.a4y));
    this.editText = ((EditText)findViewById(R.id.de));
    this.editText.addTextChangedListener(new ReplyTextWatcher(this));
    // draft is null if the dialog is shown without showReply; onShow sets the hint again on each
    // show.
    if (this.draft != null)
    {
      if (!TextUtils.isEmpty(this.draft.userName))
        this.editText.setHint(String.format(this.resources.getString(R.string.gs), new Object[] { this.draft.userName }));
      else
        this.editText.setHint("");
    }
    this.progressView = findViewById(R.id.vh);
    this.divider = findViewById(R.id.oz);
    this.sendButton = ((TextView)findViewById(R.id.h5));
    this.sendButton.setOnClickListener(new PostButtonClickListener(this));
    // Sets the initial counter and send-button state before any typing.
    updateCounter();
    applyTheme();
  }

  public interface DismissCallback
  {
    void onDismissed();
  }

  /**
   * Holds the dialog weakly so a running task does not keep it alive, and a collected dialog makes
   * the message a no-op.
   */
  static final class DialogHandler extends Handler
  {
    private WeakReference<WriteCommentDialog> dialogRef;

    public DialogHandler(WriteCommentDialog paramWriteCommentDialog)
    {
      this.dialogRef = new WeakReference<>(paramWriteCommentDialog);
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
      WriteCommentDialog localWriteCommentDialog = this.dialogRef.get();
      if (localWriteCommentDialog == null)
        return;
      // An owner that is finishing, or a message with no object, only resets the busy state.
      if (!localWriteCommentDialog.activityAlive)
      {
        localWriteCommentDialog.setCancelable(true);
        localWriteCommentDialog.progressView.setVisibility(View.GONE);
        return;
      }
      if (paramMessage.obj == null)
      {
        localWriteCommentDialog.setCancelable(true);
        localWriteCommentDialog.progressView.setVisibility(View.GONE);
        return;
      }
      FeedNotice localFeedNotice = null;
      if ((paramMessage.obj instanceof FeedNotice))
        localFeedNotice = (FeedNotice)paramMessage.obj;
      switch (paramMessage.what)
      {
      case 1005:
        localWriteCommentDialog.setCancelable(true);
        localWriteCommentDialog.progressView.setVisibility(View.GONE);
        if (localFeedNotice != null)
        {
          // The text is cleared before dismissing, so DialogListener.onDismiss sees empty text and
          // stores no draft.
          localWriteCommentDialog.editText.setText("");
          localWriteCommentDialog.updateSendButton();
          if (localWriteCommentDialog.isShowing())
            localWriteCommentDialog.dismiss();
          android.support.a.a.AppHelpers.showToast(localWriteCommentDialog.context, R.string.oy, R.drawable.kw);
          try
          {
            // Exceptions from the listener are swallowed so the handler completes.
            if ((localWriteCommentDialog.commentPostListener != null) && (localFeedNotice != null))
              localWriteCommentDialog.commentPostListener.onCommentPosted(localFeedNotice);
          }
          catch (Exception localException)
          {
          }
        }
        break;
      // 1006 keeps the typed text and re-enables sending so it can be retried.
      case 1006:
        localWriteCommentDialog.setCancelable(true);
        localWriteCommentDialog.progressView.setVisibility(View.GONE);
        if (localFeedNotice != null)
        {
          android.support.a.a.AppHelpers.showToast(localWriteCommentDialog.context, R.string.ox, R.drawable.jv);
          localWriteCommentDialog.updateSendButton();
        }
        break;
      default:
        localWriteCommentDialog.setCancelable(true);
        localWriteCommentDialog.progressView.setVisibility(View.GONE);
        break;
      }
    }
  }

  public interface CommentPostListener
  {
    void onCommentPosted(FeedNotice paramFeedNotice);
  }
}
