/*
 * Registers the app with the WeChat SDK on demand and reports why registration failed. Callers get
 * one shared instance from getInstance and call initAndVerify before sharing. That method reuses
 * the IWXAPI held in wxApi when the last refresh time allows it, and otherwise creates and
 * registers a new one with the app id from AppSettings2. On failure it loads an SDK class by name,
 * calls that class's signature check by reflection, and logs the outcome with the app's signature
 * hash as a weixin_share event.
 */
package com.ss.android.article.base.feature.share;

import android.content.Context;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.event.EventLogger;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public final class WeixinShareHelper {

    private static final String TAG = "WeixinShareHelper";
    
    private static Class<?> mWxApiImplClass;
    public static android.support.a.a.AppHelpers reflector;
    
    private static final Object lock = new Object();
    private static WeixinShareHelper sInstance;
    private Context mContext;
    private IWXAPI wxApi;
    private long mWxRegisterTime = 0;
    private AppSettings2 mConfSettings = AppSettings2.getInstance();
    
    private WeixinShareHelper(Context context) {
        // Only the application context is kept, so the shared instance does not hold on to the
        // Activity or Service that first asked for it; later getInstance calls ignore their
        // context argument.
        mContext = context.getApplicationContext();
    }
    
    public static WeixinShareHelper getInstance(Context context) {
        synchronized (lock) {
            if (sInstance == null) {
                sInstance = new WeixinShareHelper(context);
            }
        }
        return sInstance;
    }
    
    public static String getShareEventName(int target) {
        // Target 0 maps to the chat share event, and every other value maps to the moments event.
        return (target == 0 ? "share_weixin" : "share_weixin_moments");
    }
    
    /**
     * Caches the class in a static field. A failed lookup is swallowed and leaves the field null,
     * so the next call tries again.
     */
    private static synchronized void loadWxApiImplClass() {
        if (mWxApiImplClass == null) {
            try {
                mWxApiImplClass = Class.forName("com.tencent.mm.sdk.openapi.WXApiImplComm");
            } catch (Throwable e) {
            }
        }
    }
    
    public final boolean initAndVerify() {
        boolean needCheck = true;
        // An API refreshed within the last 30 minutes is reused as is
        if (wxApi != null) {
            // The window is 30 * 60 * 1000 = 1,800,000 ms. A hit moves mWxRegisterTime to now, so
            // the window counts from the latest reuse.
            if (mWxRegisterTime != 0 && System.currentTimeMillis() - mWxRegisterTime < 30 * 60 * 1000) {
                mWxRegisterTime = System.currentTimeMillis();
                needCheck = false;
            } else {
                needCheck = true;
            }
            if (needCheck == false) {
                return true;
            }
        }
        
        String appId = mConfSettings.wxAppId;
        boolean res = false;
        // With an empty app id no registration is attempted, and wxApi keeps whatever value it
        // already had.
        if (!android.support.a.a.AppHelpers.isEmpty(appId)) {
            long start = System.currentTimeMillis();
            try {
                wxApi = WXAPIFactory.createWXAPI(mContext, appId, true);
                // registerApp returning false is treated like an exception: wxApi is cleared, so a
                // half-registered API is not kept.
                res = wxApi.registerApp(appId);
                
            } catch (Throwable e) {
                e.printStackTrace();
                wxApi = null;
                res = false;
            }
            if (res == false) {
                wxApi = null;
            }
            LogUtil.debugWithTag(TAG, "init Wx: " + (System.currentTimeMillis() - start));
        }
        
        boolean isSuccess = (wxApi != null);
        
        // Report why the WeChat API could not be registered
        if (!isSuccess) {
            String signatureHash = AppLog.getSignatureHash(mContext);
            String validateResult;
            String hashKey;
            
            loadWxApiImplClass();
            if (mWxApiImplClass != null) {
                // Reflectively calls validateAppSignatureForPackage with the package name
                // com.tencent.mm. Any result that is not a Boolean, null included, is reported as
                // a wrong return type.
                Object obj = android.support.a.a.AppHelpers.invokeMethod(mWxApiImplClass, "validateAppSignatureForPackage",
                        new Class[] {
                                Context.class, String.class, boolean.class
                        }, 
                        new Object[] {
                           mContext, "com.tencent.mm", true
                        },
                        new Object[0]);
                if (obj instanceof Boolean) {
                    validateResult = (((Boolean)obj).booleanValue() ? "validateAppSignature success"
                            : "validateAppSignature failure");
                } else {
                    validateResult = "validateAppSignatureForPackage doesnot return boolean type";
                }
            } else {
                validateResult = "cannot get WXApiImplComm class";
            }
            
            // A null hash gets its own marker string, so the event always carries a signatureHash
            // value.
            if (signatureHash == null) {
                hashKey = "failed_to_get_signature_hash";
            } else {
                hashKey = "signature_hash " + signatureHash;
            }
            
            JSONObject obj = new JSONObject();
            
            try
            {
                obj.put("validateAppSignatureResult", validateResult);
                obj.put("registerResult", res);
                obj.put("signatureHash", hashKey);
                obj.put("wxAppId", appId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the failure path logs. The event carries the signature check result, the raw
            // register result, the hash and the app id in its JSON extra.
            EventLogger.onEvent(mContext, "weixin_share", "wei_share_check", 0, 0, obj);
        }
        return isSuccess;
    }
}
