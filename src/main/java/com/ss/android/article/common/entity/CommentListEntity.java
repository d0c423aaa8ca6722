/*
 * Serializable holder pairing a CommentEntity list with offset, count and thread id fields.
 */
package com.ss.android.article.common.entity;

import java.io.Serializable;
import java.util.List;

public class CommentListEntity
  implements Serializable
{
  public List<CommentEntity> data;
  public int has_more;
  public int offset;
  public long thread_id;
  public int total_count;
}
