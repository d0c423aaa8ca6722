/*
 * Process-wide registry of dialogs shown over video, kept as weak keys so a collected dialog stops
 * counting; removing the last one posts the reshow-end-cover event.
 */
package com.ss.android.article.base.feature.video;

import com.ss.android.common.event.EventBus;

import java.util.WeakHashMap;

public class DialogShowHelper 
{
	private static DialogShowHelper helper=null;
	
	private int show = 0;
	private WeakHashMap<Object,Object> mDialogMap=new WeakHashMap<Object,Object>();
	private DialogShowHelper()
	{
		
	}	
	
	public static DialogShowHelper getInst()
	{
		// The check is repeated inside the lock so threads that passed the first check together
		// build only one instance.
		if(helper==null)
		{
			synchronized (DialogShowHelper.class) 
			{
				if(helper==null)
				helper=new DialogShowHelper();
			}
		}
		return helper;
	}
	
	public void addDialog(Object dialog)
	{
		if(mDialogMap!=null)
			mDialogMap.put(dialog, null);
	}
	
	public boolean isDlgShow()
	{
		return mDialogMap.size()!=0;
	}
	
	public void removeDialog(Object dialog)
	{
		if(mDialogMap!=null)
			mDialogMap.remove(dialog);
		
		if(mDialogMap.size()==0)
			EventBus.post(IVideoController.RESHOW_END_COVER);
		
	}
}
