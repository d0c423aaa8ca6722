/*
 * Serializable holder of public fields with no behavior; distance is stored as a String, not a
 * number.
 */
package com.ss.android.article.common.entity;

import java.io.Serializable;

public class MoMoAdEntity
  implements Serializable
{
  public String avatar;
  public String distance;
  public long gid;
  public long id;
  public String name;
  public int show_ad_tag;
  public String sign;
  public String sname;
  public String url;
}
