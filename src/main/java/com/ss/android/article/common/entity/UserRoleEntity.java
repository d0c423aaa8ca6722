/*
 * Serializable holder of a role name and an int display type.
 */
package com.ss.android.article.common.entity;

import java.io.Serializable;

public class UserRoleEntity
  implements Serializable
{
  public int role_display_type;
  public String role_name;
}
