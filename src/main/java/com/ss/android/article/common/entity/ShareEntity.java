/*
 * Serializable holder of four String fields, nested inside ConcernEntity as share_data.
 */
package com.ss.android.article.common.entity;

import java.io.Serializable;

public class ShareEntity
  implements Serializable
{
  public String content;
  public String image_url;
  public String share_url;
  public String title;
}
