/*
 * Handler callback that runs a wrapped callback and then the handler's own handleMessage, and
 * swallows certain exceptions instead of letting them propagate. An exception is swallowed when a
 * particular class can be loaded, or when it is a RemoteServiceException about a bad notification,
 * a push class-not-found case as judged by PushClassLoader, or a SecurityException about killing a
 * package. Every other exception is rethrown.
 */
package com.ss.android.newmedia.browser;

import android.os.Handler;
import android.os.Message;

import com.bytedance.common.plugin.interfaces.pushmanager.classhandle.PushClassLoader;
import com.bytedance.common.utility.Logger;

public final class SafeMessageCallback implements android.os.Handler.Callback
{

    public SafeMessageCallback(Handler handler, android.os.Handler.Callback callback)
    {
        this.handler = handler;
        this.callback = callback;
    }

    /**
     * Returns true when the named class can be loaded. A missing class is logged and gives false,
     * and any other error is printed and also gives false.
     */
    private static boolean isVirtualApp()
    {
        boolean result = false;
        try {
            if (null != Class.forName("com.lody.virtual.client.local.VActivityManager")) {
                result = true;
            }
            
        } catch (ClassNotFoundException e) {
            Logger.log("VirtualAppException", "Not virtual app exception.");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        return result;
    }
    
    /**
     * Any failure during the check, such as a null exception message, is printed and treated as no
     * match.
     */
    private static boolean isRemoteServiceBadNotification(Throwable ex)
    {
        try
        {
            return "android.app.RemoteServiceException".equals(ex.getClass().getName()) && ex.getMessage().trim().startsWith("Bad notification");
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        return false;
    }

    private static boolean isPushClassNotFound(Throwable ex)
    {
        boolean flag;
        try
        {
            flag = PushClassLoader.isMatchPushClassNotFound(ex);
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            flag = false;
        }
        return flag;
    }

    private static boolean isKillPkgSecurityException(Throwable ex)
    {
        try
        {
            if("java.lang.SecurityException".equals(ex.getClass().getName()) && ex.getMessage().trim().indexOf("cannot kill pkg:") != -1)
                return true;
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
        return false;
    }

    /**
     * The wrapped callback goes first. Only if it returns false is the handler's handleMessage
     * called, and the message then counts as handled. A null message skips the handler and the
     * exception guard and goes straight to the callback.
     */
    public final boolean handleMessage(Message msg)
    {
        boolean result = false;
        if(msg == null)
        {
            if(null != callback) {
                result = callback.handleMessage(msg);
            }
            return result;
        }
        
        try
        {
            if(null != callback)
            {
                result = callback.handleMessage(msg);
            }
            
            if(!result) {
                if(null != handler) {
                    handler.handleMessage(msg);
                }
                result = true;
            }
        }
        catch(Throwable e)
        {
            // Known system crashes are swallowed; anything else is rethrown
            if(isVirtualApp())
            {
                // When that class is present, every exception is swallowed and the message is
                // reported as handled.
                result = true;
            } else {
                if(isRemoteServiceBadNotification(e)) {
                    result = true;
                } else if(isPushClassNotFound(e)) {
                    result = true;
                } else if(isKillPkgSecurityException(e)) {
                    result = true;
                } else {
                    throw e;
                }
            }
        }
        return result;
    }

    private Handler.Callback callback;
    private Handler handler;
}
