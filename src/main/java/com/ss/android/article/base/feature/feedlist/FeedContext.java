package com.ss.android.article.base.feature.feedlist;

import android.content.Context;

import com.ss.android.action.ActionRecorder;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.share.ArticleShareHelper;
import com.ss.android.article.base.ui.TapFeedbackImageView;
import com.ss.android.common.util.NetworkMonitor;
import com.ss.android.newmedia.browser.CustomToast;

import java.util.HashMap;
import java.util.List;

/**
 * Environment for Feed related components to share info and/or
 * communication channels.
 * 
 * 通常在FeedListAdapter中创建和持有, 通过initialize方法告知各ItemHandler实例.
 */
public final class FeedContext {
    
    /**
     * Set by FeedListAdapter to its own context before handlers are initialized.
     */
    public Context context;
    /** for communication with external */
    public FeedActionCallback callback;
    /** for communication among Item handlers */
    public final HashMap<String, Object> extras = new HashMap();
    
    /** for item view behavior manipulation */
    public List<CellRef> items;
    /**
     * Copied from the adapter's constructor argument; handlers read it to tell which kind of list
     * they serve.
     */
    public int listType;
    public String categoryId;
    public NetworkMonitor netMonitor;
    public TapFeedbackImageView viewHelper;
    public ActionRecorder actionManager;
    public ArticleShareHelper feedHelper;
    /**
     * Created by the adapter; used to show the follow and action result messages in handleMsg.
     */
    public CustomToast sendHelper;
    
    public FeedContext() {
    }
    
}
