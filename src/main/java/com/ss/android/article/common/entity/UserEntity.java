/*
 * Serializable holder of a user's public fields with no behavior; the is_ flags and user_verified
 * are ints, not booleans, and user_role_icons lists UserIconStruct values.
 */
package com.ss.android.article.common.entity;

import com.ss.android.article.common.model.UserIconStruct;

import java.io.Serializable;
import java.util.List;

public class UserEntity
  implements Serializable
{
  /**
   * Fixed so stored forms survive compatible field changes; a non-empty user_role_icons serializes
   * only if UserIconStruct is itself Serializable.
   */
  private static final long serialVersionUID = 8773483548612986534L;
  public String avatar_url;
  public String desc;
  public int followers_count;
  public int followings_count;
  public int gender;
  public int is_blocked;
  public int is_blocking;
  public int is_followed;
  public int is_following;
  public int is_friend;
  public String mobile;
  public String mobile_hash;
  public String name;
  public int reason_type;
  public String recommend_reason;
  public String screen_name;
  public long user_id;
  public List<UserIconStruct> user_role_icons;
  public int user_verified;
  public String verified_agency;
  public String verified_content;
}
