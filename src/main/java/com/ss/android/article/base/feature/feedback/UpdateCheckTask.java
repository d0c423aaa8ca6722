/*
 * Runs an update check and posts the outcome to FeedbackHelper's handler as code 1, 2 or 3.
 */
package com.ss.android.article.base.feature.feedback;

import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.update.UpdateInfo;

public final class UpdateCheckTask extends JsonUtils
{

    @Override
    public final void run()
    {
    	// When checkUpdate fails, 1 is posted if no network is available, and 2 otherwise.
    	if (!updateInfo.checkUpdate())
        {
    		if (!NetworkUtils.isNetworkAvailable(helper.context))
            {
    			helper.handler.sendEmptyMessage(1);
            } 
    		else
            {
            	helper.handler.sendEmptyMessage(2);
            }
        return;
        }

    	// A successful check posts 3 only when an update exists, and 2 otherwise.
    	if (updateInfo.hasUpdate())
        {
    		helper.handler.sendEmptyMessage(3);
        }
    	else
        {
    		helper.handler.sendEmptyMessage(2);
        }
    }

    private FeedbackHelper helper;
    private UpdateInfo updateInfo;

    public UpdateCheckTask(FeedbackHelper feedbackhelper, String s, UpdateInfo updateinfo)
    {
        super(s);
        helper = feedbackhelper;
        updateInfo = updateinfo;
    }
}
