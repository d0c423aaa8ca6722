/*
 * Extends the article JS bridge with calls that let a page in the in-app browser drive the browser
 * chrome: which operation buttons show, the back button's icon, bar color and position, dropping
 * back history, and the status bar's color and info. handleUri and dispatchJsCall each try their
 * own names first and pass everything else to the superclass. Every chrome change goes through
 * browserController, which is assigned from outside after construction; while it is null those
 * calls do nothing. The two list hooks register the new names with the superclass,
 * getStatusBarInfo as public and the other four as protected.
 */
package com.ss.android.article.base.feature.app.browser.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.jsbridge.ArticleJsBridge;
import com.ss.android.common.util.StatusBarHelper;
import com.ss.android.newmedia.browser.ViewRefreshable;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.activity.browser.BrowserBarController;
import com.ss.android.newmedia.share.WebJsBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BrowserJsBridge extends ArticleJsBridge {

    /**
     * Assigned by the owner of the bridge; while it is null, every call that changes the browser
     * chrome is skipped.
     */
    public BrowserBarController browserController;

    public BrowserJsBridge(AppSettings2 appSettings, Context context) {
        super(appSettings, context);
    }

    /**
     * Passes the flag unchanged to setLightStatusBar on the controller, and does nothing without a
     * controller.
     */
    private void setStatusBarDark(boolean b) {
        if (browserController != null) {
            browserController.setLightStatusBar(b);
        }
    }

    @Override
    public final void handleUri(final Uri uri) {
        // A null uri, or one whose host is empty, is dropped without reaching the superclass. Any
        // exception thrown while handling is caught here, so a bad uri never reaches the caller.
        if (uri != null) {
            try {
                String host = uri.getHost();
                if (!android.support.a.a.AppHelpers.isEmpty(host)) {
                    // disable_overlay refreshes the hosting context, but only while that context
                    // is still alive and implements ViewRefreshable. In every other case nothing
                    // happens.
                    if ("disable_overlay".equals(host)) {
                        Context activity = null;
                        if (contextRef != null) {
                            activity = contextRef.get();
                        }
                        if (activity instanceof ViewRefreshable) {
                            ((ViewRefreshable) activity).refresh();
                        }
                    } else {
                        super.handleUri(uri);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void addProtectedMethods(List<String> list) {
        super.addProtectedMethods(list);
        list.add("setBrowserOpBtnVisible");
        list.add("disableHistory");
        list.add("statusBar");
        list.add("backButton");
    }

    @Override
    public final boolean dispatchJsCall(WebJsBridge.JsMessage jsmessage, JSONObject jsobject)
            throws Exception {
        // The result follows b. The statusBar and getStatusBarInfo branches set it themselves, and
        // the default branch takes the superclass answer. The other branches leave it false.
        boolean handled = true;
        boolean b = false;

        // A null or empty name becomes an empty string, so the switch never sees null; that name
        // then falls to the default branch and the superclass.
        String funcName = TextUtils.isEmpty(jsmessage.funcName) ? "" : jsmessage.funcName;
        switch (funcName) {
            case "setBrowserOpBtnVisible": {
                JSONObject paramsJson = jsmessage.params;
                Activity activity = getActivity();
                if (paramsJson != null && activity != null && browserController != null) {
                    JSONArray dataJson = paramsJson.optJSONArray("data");
                    // A missing or empty data array leaves the current buttons untouched.
                    // Otherwise the controller receives a fresh list built from the entries.
                    if (dataJson != null && dataJson.length() > 0) {
                        List<BrowserActivity.OperationButton> buttonVisibleList = new ArrayList<>();
                        for (int i = 0; i < dataJson.length(); i++) {
                            JSONObject obj = dataJson.optJSONObject(i);
                            if (obj != null) {
                                String key = obj.optString("key");
                                // An entry without visible counts as shown, and any value other
                                // than 1 leaves that button out. For example,
                                // [{key:share},{key:refresh,visible:0},{key:foo}] yields only
                                // SHARE, since unknown keys are skipped.
                                int visible = obj.optInt("visible", 1);
                                if (!android.support.a.a.AppHelpers.isEmpty(key) && visible == 1) {
                                    switch (key) {
                                        case "openwithbrowser":
                                            buttonVisibleList.add(BrowserActivity.OperationButton.OPEN_WITH_BROWSER);
                                            break;
                                        case "copylink":
                                            buttonVisibleList.add(BrowserActivity.OperationButton.COPYLINK);
                                            break;
                                        case "share":
                                            buttonVisibleList.add(BrowserActivity.OperationButton.SHARE);
                                            break;
                                        case "refresh":
                                            buttonVisibleList.add(BrowserActivity.OperationButton.REFRESH);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        browserController.setOperationButtons(buttonVisibleList);
                    }
                }
            }
            break;
            case "backButton": {
                JSONObject paramsJson = jsmessage.params;
                if (paramsJson != null && browserController != null) {
                    String icon = paramsJson.optString("icon");
                    String color = paramsJson.optString("color");
                    String position = paramsJson.optString("position");
                    // Each of the three settings is applied only when present and non-empty, so a
                    // page can change one without resetting the others.
                    if (!android.support.a.a.AppHelpers.isEmpty(icon)) {
                        browserController.setBackButtonIcon(icon);
                    }
                    if (!android.support.a.a.AppHelpers.isEmpty(color)) {
                        browserController.setBarTheme(color);
                    }
                    if (!android.support.a.a.AppHelpers.isEmpty(position)) {
                        browserController.setBackButtonPosition(position);
                    }
                }
            }
            break;
            case "disableHistory":
                if (browserController != null) {
                    browserController.disableBackHistory();
                }
                break;
            case "statusBar": {
                String color = jsmessage.params.optString("color");
                // white passes false and black passes true to setLightStatusBar. Any other color
                // changes nothing but still gets a reply.
                if ("white".equals(color)) {
                    setStatusBarDark(false);
                } else if ("black".equals(color)) {
                    setStatusBarDark(true);
                }

                // code is 1 when the status bar color can actually be applied
                if (StatusBarHelper.isSupported() && Build.VERSION.SDK_INT >= 23) {
                    b = true;
                }
                jsobject.put("code", b ? 1 : 0);
                // Set after the reply is written, so statusBar counts as handled even when code is
                // 0.
                b = true;
            }
            break;
            case "getStatusBarInfo": {
                // Replies only while the context is alive; code then holds an object with isEnable
                // and the status bar height from StatusBarHelper. Otherwise b stays false and no
                // reply is written.
                if (contextRef.get() != null) {
                    JSONObject jo = new JSONObject();
                    jo.put("isEnable", StatusBarHelper.isSupported());
                    jo.put("height", StatusBarHelper.computeStatusBarHeight(contextRef.get(), false));
                    jsobject.put("code", jo);
                    b = true;
                }
            }
            break;
            default:
                b = super.dispatchJsCall(jsmessage, jsobject);
        }

        if (!b) {
            handled = false;
        }

        return handled;
    }

    @Override
    public final void addPublicMethods(List<String> list) {
        super.addPublicMethods(list);
        list.add("getStatusBarInfo");
    }

}
