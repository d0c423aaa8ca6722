/*
 * Serializable field holder with no declared serialVersionUID, so the runtime derives one from the
 * class structure.
 */
package com.ss.android.article.common.entity;

import java.io.Serializable;

public class ConcernItemEntity
  implements Serializable
{
  public String avatar_url;
  public int concern_count;
  public long concern_id;
  public long concern_time;
  public int discuss_count;
  public int managing;
  public String name;
  public int new_thread_count;
  public int newly;
  public String open_url;
  public String sub_title;
}
