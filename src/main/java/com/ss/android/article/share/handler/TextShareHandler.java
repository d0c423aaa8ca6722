/*
 * Shares text through the system chooser as an email-type SEND intent. share first shows a small
 * dialog with layout at, then reads it back through a WeakReference and dismisses it before
 * building the intent. Null input or a finishing activity returns false. Once the dialog is shown
 * the result is true, even when the text is empty or the chooser fails.
 */
package com.ss.android.article.share.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.share.core.BaseShareHandler;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.common.event.EventLogger;
import com.ss.android.essay.criticism.R;

import java.lang.ref.WeakReference;

public final class TextShareHandler extends BaseShareHandler {
  private Context context;

  public TextShareHandler(Context context) {
    this.context = context;
  }

  @Override
  public final boolean share(final BaseShareContent shareContent) {
    if ((shareContent == null) || (this.context == null)) {
      return false;
    }
    if (((this.context instanceof Activity)) && (((Activity)this.context).isFinishing())) {
      return false;
    }
    Dialog weakDialog = new Dialog(this.context, R.style.as);
    weakDialog.setCancelable(true);
    weakDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    weakDialog.getWindow().setGravity(Gravity.CENTER);
    weakDialog.setContentView(R.layout.at);
    final WeakReference<Dialog> dialog = new WeakReference<Dialog>(weakDialog);
    weakDialog.show();

    final Context ctx = this.context;
    final WeakReference dialogRef = dialog;
    Dialog loadingDialog = (Dialog)dialogRef.get();
    // If the dialog is gone or not showing, the method returns true without sharing.
    if ((loadingDialog == null) || (!loadingDialog.isShowing())) {
      return true;
    }
    String tag = "system_share_content";
    loadingDialog.dismiss();

    // Empty text only shows a toast.
    if (android.support.a.a.AppHelpers.isEmpty(shareContent.getText())) {
        UIUtils.displayToast(ctx, R.drawable.jv, R.string.qy);
    }else {
      EventLogger.onEvent(ctx, "xiangping", tag);
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The text is parsed as HTML, so markup becomes styled text in the body; the title goes in
      // as the subject.
      intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(shareContent.getText()));
      intent.putExtra("android.intent.extra.SUBJECT", shareContent.getTitle());
      intent.setType("message/rfc822");
      Intent chooser = Intent.createChooser(intent, ctx.getString(R.string.ad));
      chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // A failed start is ignored and still counts as shared.
      try{
        ctx.startActivity(chooser);
      }catch(Exception ignore) {
      }
    }

    return true;
  }
}
