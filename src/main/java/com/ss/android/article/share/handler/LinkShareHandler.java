/*
 * Opens the system chooser with a plain-text SEND intent carrying the content's text and, when
 * present, its title as subject; returns true only if the chooser started.
 */
package com.ss.android.article.share.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ss.android.article.share.core.BaseShareHandler;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.essay.criticism.R;

public final class LinkShareHandler extends BaseShareHandler {
  private Context context;

  public LinkShareHandler(Context context)
  {
    this.context = context;
  }

  @Override
  public final boolean share(BaseShareContent shareContent) {
    // Empty text shares nothing and returns false; shareContent must be non-null here.
    if (!TextUtils.isEmpty(shareContent.getText())) {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setType("text/plain");
      if (!TextUtils.isEmpty(shareContent.getTitle())) {
        intent.putExtra(Intent.EXTRA_SUBJECT, shareContent.getTitle());
      }
      intent.putExtra(Intent.EXTRA_TEXT, shareContent.getText());
      Intent chooser = Intent.createChooser(intent, this.context.getString(R.string.am));
      // NEW_TASK on the chooser lets a context that is not an activity start it.
      chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        this.context.startActivity(chooser);
        return true;
      } catch (Exception ignore) {
      }
    }
    return false;
  }
}
