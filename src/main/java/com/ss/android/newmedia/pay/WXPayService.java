/*
 * Supplies an Application subclass whose getWxApi asks the shared app data to create a WeChat API
 * bound to this application.
 */
package com.ss.android.newmedia.pay;

import com.bytedance.article.common.app.BaseApplication;
import com.ss.android.newmedia.BaseAppData;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WXPayService extends BaseApplication{

    @Override
    public final IWXAPI getWxApi() {
        return BaseAppData.getAppData().createWeChatApi(this);
    }

}
