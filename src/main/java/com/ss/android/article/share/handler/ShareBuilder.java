/*
 * Fluent builder that fills one BaseShareContent with title, text, target URL and image, picks a
 * share handler for a ShareAction in withAction, and sends the content with share. The setters may
 * come in any order, but withAction must run before share, which returns false while no handler is
 * set.
 */
package com.ss.android.article.share.handler;

import android.content.Context;

import com.ss.android.article.share.core.BaseShareHandler;
import com.ss.android.article.share.entity.BaseShareContent;
import com.ss.android.article.share.entity.ShareAction;
import com.ss.android.article.share.entity.ShareImageBean;

public final class ShareBuilder {
  private Context context;
  public BaseShareContent content = new BaseShareContent();
  /**
   * Passed only to ShareSdkHelper.getInstance for the two WeChat actions.
   */
  private boolean flagOption;
  private com.ss.android.article.share.handler2.ShareHandler handler;

  public ShareBuilder(Context context) {
    this.context = context;
  }

  public ShareBuilder(Context context, boolean flagOption) {
    this.flagOption = flagOption;
    this.context = context;
  }

  public final ShareBuilder withAction(ShareAction action) {
    // Both WeChat actions use the ShareSdkHelper from getInstance and differ only in the timeline
    // flag set on it. An action with no case keeps the previous handler, and a later call replaces
    // it.
    switch (action) {
      case wx:
        this.handler = ShareSdkHelper.getInstance(this.context, this.flagOption);
        ShareSdkHelper.getInstance(this.context, this.flagOption).setTimeline(false);
        break;
      case wxtimeline:
        this.handler = ShareSdkHelper.getInstance(this.context, this.flagOption);
        ShareSdkHelper.getInstance(this.context, this.flagOption).setTimeline(true);
        break;
      case qq:
        this.handler = new QQShareHandler(this.context);
        break;

      case copy_link:
        this.handler = new CopyLinkHandler(this.context);
        break;
      case link:
        this.handler = new LinkShareHandler(this.context);
        break;
      case text:
        this.handler = new TextShareHandler(this.context);
        break;
      case qzone:
        this.handler = new QZoneShareHandler(this.context);
        break;
    }
    return this;
  }

  public final ShareBuilder withImage(ShareImageBean imageBean) {
    content.setMedia(imageBean);
    return this;
  }

  public final ShareBuilder withTitle(String title) {
    content.setTitle(title);
    return this;
  }

  public final boolean share() {
    if ((handler != null) && (content != null)) {
      // The handler's own result is returned unchanged.
      return handler.share(content);
    }
    return false;
  }

  public final ShareBuilder withText(String text) {
    content.setText(text);
    return this;
  }

  public final ShareBuilder withTargetUrl(String targetUrl) {
    content.setTargetUrl(targetUrl);
    return this;
  }
}
