/*
 * Serializable holder of public fields; user_verified is an int, not a boolean.
 */
package com.ss.android.article.common.entity;

import java.io.Serializable;

public class MediaInfoEntity
  implements Serializable
{
  public String avatar_url;
  public long media_id;
  public String name;
  public int user_verified;
}
