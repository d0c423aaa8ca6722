/*
 * Keeps one unsent reply per target alive across dialog instances by reacting to the comment
 * dialog being shown or dismissed. On dismiss it reads the edit text and, when it is not empty,
 * stores it in one of WriteCommentDialog's two static draft slots, chosen by pendingAction and
 * prefixed with the MD5 of the target id plus "---". On show it sets the hint and restores the
 * draft only when the stored prefix matches the current target. It then applies the theme, puts
 * the cursor at the end and opens the soft keyboard. All state it touches lives on the dialog it
 * was built with.
 */
package com.ss.android.article.base.feature.update.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.bytedance.common.utility.Md5Util;
import com.ss.android.action.ActionSettings;
import com.ss.android.article.base.feature.update.model.FeedNotice;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.browser.DialogActionListener;

final class DialogListener
  implements DialogActionListener
{
  /**
   * The dialog whose fields both callbacks read and write; it is set once in the constructor.
   */
  private WriteCommentDialog dialog;

  DialogListener(WriteCommentDialog paramWriteCommentDialog)
  {
    this.dialog = paramWriteCommentDialog;
  }

  @Override
  public final void onCancel(DialogInterface paramDialogInterface)
  {
  }

  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    WriteCommentDialog localDialog = this.dialog;
    // A pendingAction of 0 means there is no draft slot to fill, so the dismiss callback notifies
    // nobody and saves nothing.
    if (localDialog.pendingAction != 0)
    {
      if (localDialog.dismissCallback != null)
        localDialog.dismissCallback.onDismissed();
      String str;
      if (localDialog.editText != null)
        str = localDialog.editText.getText().toString();
      else
        str = null;
      // Empty text stores nothing, so whatever the slot already holds survives, and pendingAction
      // is reset only in the saving branch.
      if (!android.support.a.a.AppHelpers.isEmpty(str))
      {
        // unsent text is kept as a draft keyed by the hashed target id
        switch (localDialog.pendingAction)
        {
        case 1:
          // For id 42 the slot holds md5("42") + "---" + text; there is one slot per kind, so this
          // overwrites a draft kept for any other item.
          WriteCommentDialog.setDraftForItem(Md5Util.getStringMd5(String.valueOf(localDialog.draft.id)) + "---" + str);
          break;
        case 2:
          WriteCommentDialog.setDraftForComment(Md5Util.getStringMd5(String.valueOf(localDialog.draft.id)) + "---" + str);
          break;
        default:
          break;
        }
        // Clearing the action makes a repeated dismiss a no-op until showReply sets it again.
        localDialog.pendingAction = 0;
      }
    }
  }

  @Override
  public final void onShow(DialogInterface paramDialogInterface)
  {
    String localObject = null;
    WriteCommentDialog localDialog = this.dialog;
    if ((localDialog.editText != null) && (localDialog.draft != null))
    {
      // A named target gets a formatted hint naming the user; otherwise the ActionSettings hint is
      // used when it is non-empty.
      if (!TextUtils.isEmpty(localDialog.draft.userName))
      {
        localDialog.editText.setHint(String.format(localDialog.resources.getString(R.string.gs), new Object[] { localDialog.draft.userName }));
      }
      else
      {
        String hint = ActionSettings.getInstance().commentHint;
        if (!android.support.a.a.AppHelpers.isEmpty(hint))
          localDialog.editText.setHint(hint);
      }
      EditText localEditText = localDialog.editText;
      FeedNotice localFeedNotice = localDialog.draft;
      if (localFeedNotice != null)
      {
        switch (localDialog.pendingAction)
        {
        case 1:
          {
            String str1 = WriteCommentDialog.draftForItem;
            String str2 = Md5Util.getStringMd5(String.valueOf(localFeedNotice.id));
            // The draft is restored only when it begins with this target's hash plus separator,
            // e.g. stored "h---hi" with hash "h" yields "hi"; any other target gets null.
            if ((!android.support.a.a.AppHelpers.isEmpty(str1)) && (str1.startsWith(str2 + "---")))
              localObject = str1.substring((str2 + "---").length());
            break;
          }
        case 2:
          {
            String str1 = WriteCommentDialog.draftForComment;
            String str2 = Md5Util.getStringMd5(String.valueOf(localFeedNotice.id));
            if ((!android.support.a.a.AppHelpers.isEmpty(str1)) && (str1.startsWith(str2 + "---")))
              localObject = str1.substring((str2 + "---").length());
            break;
          }
        default:
          break;
        }
      }
      // Passing null empties the field, so a mismatched or missing draft never shows text written
      // for another target.
      localEditText.setText(localObject);
    }
    localDialog.applyTheme();
    if (localDialog.editText != null)
    {
      localDialog.editText.requestFocus();
      // The cursor goes after restored text, or to 0 when the field is empty.
      int selection = android.support.a.a.AppHelpers.isEmpty(localDialog.editText.getText().toString()) ? 0 : localDialog.editText.getText().length();
      localDialog.editText.setSelection(selection);
      localDialog.inputMethodManager.showSoftInput(localDialog.editText, 0);
    }
  }
}
