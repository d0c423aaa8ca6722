package com.ss.android.essay.base.app;

import com.ss.android.essay.base.model.EssayItem;

import java.util.ArrayList;
import java.util.List;

/** The saved state of an essay list: its items, position and paging. */
public class ListState {
    public List<EssayItem> items = new ArrayList<>();
    public int index;
    /**
     * A fresh state assumes more items locally and remotely until a load says otherwise.
     */
    public boolean hasMoreLocal = true;
    public boolean hasMoreRemote = true;
    public boolean localLoaded;
    public long listCursor;
    public String queryExtra;
    public int queryFlag;
}
