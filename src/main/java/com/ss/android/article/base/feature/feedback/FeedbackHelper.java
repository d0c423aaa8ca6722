/*
 * Drives the feedback and settings actions of a screen: it opens the feedback activity, runs cache
 * clearing on a CacheClearTask, and turns result codes 1 to 4 from that task and UpdateCheckTask
 * into dialogs, a toast and ResultListener calls. Worker tasks post codes through handler, and
 * handleMsg reacts only while the ActivityHost reports its view valid, first dismissing any open
 * progress or confirm dialog.
 */
package com.ss.android.article.base.feature.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.MessageHandler;
import com.ss.android.common.app.ActivityHost;
import android.app.AlertDialog;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.feedback.FeedbackActivity;
import com.ss.android.theme.NightModeHelper;
import com.ss.android.update.UpdateInfo;

import java.lang.ref.WeakReference;

public final class FeedbackHelper implements MessageHandler.HandlerCallback
{
	/**
	 * Set by callers before code 3 arrives; when it is null, the update dialog is skipped.
	 */
	public UpdateInfo updateInfo;
    /**
     * Package-private so that the worker tasks can post result codes to handleMsg.
     */
    final MessageHandler handler;
    /**
     * Held weakly so the helper does not keep a closed dialog alive; handleMsg dismisses it if it
     * is still referenced.
     */
    public WeakReference<AlertDialog> progressDialog;
    public final BaseAppData appSettings;
    private final ActivityHost activityHost;
    private WeakReference<AlertDialog> confirmDialog;
    public final Context context;
    /**
     * May be null, and each callback site checks for that.
     */
    private final ResultListener listener;

    public FeedbackHelper(Context context1, ActivityHost activityhost)
    {
        this(context1, activityhost, null);
    }

    public FeedbackHelper(Context context1, ActivityHost activityhost, ResultListener resultlistener)
    {
        handler = new MessageHandler(this);
        progressDialog = null;
        confirmDialog = null;
        new RetryClickListener(this);
        context = context1;
        appSettings = BaseAppData.getAppData();
        activityHost = activityhost;
        listener = resultlistener;
    }

    public final void openFeedback()
    {
    	Intent intent = new Intent(context, FeedbackActivity.class);
    	BaseAppData baseappdata = appSettings;
		// The feedback app key comes from the app context of BaseAppData.
		intent.putExtra("key_appkey", baseappdata.getAppContext().getFeedbackAppKey());
    	intent.putExtra("use_swipe", true);
    	context.startActivity(intent);
    }

    public final void startCacheClear()
    {
    	// Not cancelable, so it stays until handleMsg dismisses it on code 4 or on any other code.
    	AlertDialog customdialog = NightModeHelper.createBuilder(context).setTitle(R.string.qi).setMessage(R.string.ck).setCancelable(false).show();
        confirmDialog = new WeakReference(customdialog);
        (new CacheClearTask(this)).start();
    }

    @Override
    public final void handleMsg(Message message)
    {
    	// While the view is invalid, the message is dropped and no dialog is dismissed.
    	if (!activityHost.isViewValid()) {
            return;
        }
        AlertDialog customdialog = null;
        WeakReference weakreference;
        AlertDialog customdialog1 = null;
        if (progressDialog != null)
        {
            weakreference = progressDialog;
            customdialog1 = (AlertDialog)weakreference.get();
        }
        
        if (confirmDialog != null)
        {
            weakreference = confirmDialog;
            customdialog = (AlertDialog)weakreference.get();
        }
        if (customdialog1 != null)
        {
        	customdialog1.dismiss();
        }
        if (customdialog != null)
        {
        	customdialog.dismiss();
        }

        // Codes: 1 means the update check failed while offline, 2 means no update was found or the
        // check failed online, 3 means an update was found, and 4 means the cache was cleared; any
        // other code only closes the dialogs.
        switch (message.what)
        {
        	default:
        		break;
        	case 1: // '\001'
        		NightModeHelper.createBuilder(context).setTitle(R.string.qi).setMessage(R.string.jv).setPositiveButton(R.string.d4, null).show();
        		break;
            case 2: // '\002'
            	NightModeHelper.createBuilder(context).setTitle(R.string.qi).setMessage(R.string.k2).setPositiveButton(R.string.d4, null).show();
                if (listener != null)
                {
                	listener.onActionDone();
                }
                break;
            case 3: // '\003'
                if (updateInfo != null && context != null)
                {
                	updateInfo.showUpdateDialog(context, "more_tab", "update_version_confirm");
                }
                if (listener != null)
                {
                	listener.onActionDone();
                }
                break;
            case 4: // '\004'
            	UIUtils.showToast(context, R.drawable.kw, R.string.r9);
                if (listener != null)
                {
                	listener.onCacheCleared();
                }
                break;
        }
    }


    /**
     * Optional callbacks: onActionDone after update-check codes 2 and 3, and onCacheCleared after
     * code 4.
     */
    public static interface ResultListener
    {

        public abstract void onActionDone();

        public abstract void onCacheCleared();
    }

}
