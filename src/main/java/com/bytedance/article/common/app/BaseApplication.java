/*
 * Application base that hands itself to a registered context callback, if one exists, before
 * running the parent class's onCreate.
 */
package com.bytedance.article.common.app;

import com.ss.android.common.app.AppCallbackRegistry;
import com.ss.android.pay.WxPayService;

public abstract class BaseApplication extends WxPayService {
    @Override
    public void onCreate() {
        AppCallbackRegistry.ContextCallback callback = AppCallbackRegistry.getContextCallback();
        if(callback != null){
            callback.onContextAvailable(this);
        }
        super.onCreate();
    }

}
