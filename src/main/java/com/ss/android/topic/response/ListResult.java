/*
 * A paged list result that also carries error info: the items, plus whether more exist.
 */
package com.ss.android.topic.response;

import com.ss.android.article.common.http.ErrorInfo;

import java.util.List;

public  interface ListResult<MODEL> extends ErrorInfo{

    boolean hasMore();
    List<MODEL> getList();
}
