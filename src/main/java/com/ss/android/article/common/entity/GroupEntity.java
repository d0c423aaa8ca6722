/*
 * Serializable holder of public fields; the fixed serialVersionUID keeps stored forms readable
 * after compatible field changes.
 */
package com.ss.android.article.common.entity;

import java.io.Serializable;

public class GroupEntity
  implements Serializable
{
  private static final long serialVersionUID = -6285607226450373611L;
  public long group_id;
  public int media_type;
  public String open_url;
  public String thumb_url;
  public String title;
}
