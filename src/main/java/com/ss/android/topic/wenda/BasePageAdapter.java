/*
 * Page list base for ListResult responses. Each loaded page's items are appended to the list, or
 * replace it when needsFullLoad() holds, and the page's own hasMore flag decides whether more
 * pages follow.
 */
package com.ss.android.topic.wenda;

import com.ss.android.article.common.pagelist.PageList;
import com.ss.android.topic.response.ListResult;

import java.util.List;

public abstract class BasePageAdapter<PAGE extends ListResult<MODEL>, MODEL> extends PageList<PAGE, MODEL>
{
  @Override
  public void onPageLoaded(PAGE page, List<MODEL> list)
  {
    appendPage(page, list);
  }

  public void appendPage(PAGE page, List<MODEL> list)
  {
    if (needsFullLoad())
      list.clear();
    list.addAll(page.getList());
  }

  @Override
  public final boolean checkHasMore(PAGE page)
  {
    return hasMore(page);
  }

  protected final boolean hasMore(PAGE page)
  {
    return page.hasMore();
  }
}
