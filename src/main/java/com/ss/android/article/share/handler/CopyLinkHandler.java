/*
 * Copies a share link to the clipboard and shows a toast, with the title as the clip label;
 * returns false only for a null context or content.
 */
package com.ss.android.article.share.handler;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.clipboard.ClipboardUtils;
import com.ss.android.article.share.core.BaseShareHandler;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.essay.criticism.R;

public final class CopyLinkHandler extends BaseShareHandler {
  private Context context;

  public CopyLinkHandler(Context context)
  {
    this.context = context;
  }

  @Override
  public final boolean share(BaseShareContent shareContent)
  {
    if ((this.context == null) || (shareContent == null)) {
      return false;
    }
    String storedLink;
    // An empty target URL falls back to the text, so a text-only share still copies something.
    if (TextUtils.isEmpty(shareContent.getTargetUrl())) {
      storedLink = shareContent.getText();
    }else {
      storedLink = shareContent.getTargetUrl();
    }

    // A missing title becomes an empty label.
    String linkText = TextUtils.isEmpty(shareContent.getTitle()) ? "" : shareContent.getTitle();
    ClipboardUtils.setText(this.context, linkText, storedLink);
    UIUtils.displayToast(context.getApplicationContext(), R.drawable.kw, R.string.cl);
    return true;
  }
}
