/*
 * Each intent this activity gets, at first creation and on reuse, goes to a WeChat API created
 * lazily from the shared app data and then kept in wxApi. The activity finishes itself when that
 * API is missing, throws, or reports the intent was not handled. The base request and response
 * callbacks finish it too.
 */
package com.ss.android.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.newmedia.BaseAppData;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Base of the activity the WeChat SDK starts with its answers. It hands the intent to the app's
 * WeChat API and closes; subclasses read the requests and responses.
 */
public class AppConfig extends Activity implements IWXAPIEventHandler {
    protected IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that a later getIntent() returns this newest intent rather than the one that
        // first created the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        BaseAppData appData = BaseAppData.getAppData();
        // The API is made only once; if the app data is null, wxApi stays null, nothing is handled
        // and the activity finishes.
        if (wxApi == null && appData != null) {
            wxApi = appData.createWeChatApi(this);
        }
        boolean handled = false;
        // Anything the SDK throws counts as not handled.
        try {
            handled = wxApi != null && wxApi.handleIntent(intent, this);
        } catch (Throwable ignored) {
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
