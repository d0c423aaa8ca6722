/*
 * Server reply for a thread's user list, holding the error code and tips, thread id, anonymous and
 * total counts, the has_more paging flag and the users.
 */
package com.ss.android.topic.entity;

import com.ss.android.article.common.entity.UserEntity;

import java.io.Serializable;
import java.util.List;

public class DiggUserResponseEntity implements Serializable {
    public int err_no;
    public String err_tips;

    public long thread_id;
    public int anonymous_count;
    public int has_more;
    public int total_count;

    public List<UserEntity> user_lists;

}
