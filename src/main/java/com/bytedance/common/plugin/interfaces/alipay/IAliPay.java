package com.bytedance.common.plugin.interfaces.alipay;

import android.app.Activity;

/** Pay through the AliPay plugin: returns the pay result string for an order. */
public interface IAliPay {
    String pay(Activity activity, String orderInfo);
}
