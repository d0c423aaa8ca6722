/*
 * Serializable record of one answer: id, links, text and abstract, author, privilege and share
 * data, plus counts and flags for diggs, burys and reads, with no logic of its own.
 */
package com.ss.android.wenda.entity;

import com.ss.android.article.common.entity.ShareEntity;
import com.ss.android.wenda.model.UserPrivilege;

import java.io.Serializable;

public class AnswerEntity implements Serializable {
    public String ans_url;
    public String ansid;
    public int bury_count;
    public String content;
    public AbstractEntity content_abstract;
    public long create_time;
    public int digg_count;
    public boolean is_buryed;
    public boolean is_digg;
    public boolean is_show_bury;
    public UserPrivilege privilege;
    public int read_count;
    public String schema;
    public ShareEntity share_data;
    public UserEntity user;
}
