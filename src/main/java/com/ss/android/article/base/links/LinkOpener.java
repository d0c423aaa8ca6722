/*
 * Opens a link's text through UrlOpener, first adding an http scheme when the text has none.
 */
package com.ss.android.article.base.links;

import android.content.Context;

import com.ss.android.newmedia.util.UrlOpener;

import java.util.Locale;

/**
 * Link opener used to open links on UI.
 * 打开连接工具。用于在UI上打开连接
 */
public class LinkOpener {
  Context context;
  
  public LinkOpener(Context context) {
    this.context = context;
  }
  
  public void openLink(LinkInfo info) {
    String text = info.text;
    String textLowercase = text.toLowerCase(Locale.ENGLISH);
    if (!textLowercase.startsWith("http")
        && !textLowercase.startsWith("rtsp")) {
      text = "http://" + text;
    }
    UrlOpener.openUrl(context, text);
  }
}
