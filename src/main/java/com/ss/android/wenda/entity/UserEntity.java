/*
 * Serializable user profile: id, name, avatar URL, intro text and an integer verification flag.
 */
package com.ss.android.wenda.entity;

import java.io.Serializable;

public class UserEntity implements Serializable {
    public String avatar_url;
    public int is_verify;
    public String uname;
    public String user_id;
    public String user_intro;
}
