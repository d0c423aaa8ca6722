package com.ss.android.article.base.links;

/**
 * Link info. 连接信息
 */
public final class LinkInfo {
  /**
   * Link type. 连接类型
   */
  public final int type;
  
  /**
   * Link text. 连接文字
   */
  public final String text;
  
  /**
   * Type 0 is a web URL and 1 is an email address, as LinkSpan.onClick handles them.
   */
  public LinkInfo(int type, String text) {
    this.type = type;
    this.text = text;
  }
}
