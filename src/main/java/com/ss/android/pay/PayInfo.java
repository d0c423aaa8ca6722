/*
 * Parses a server JSON response into the fields the Alipay and WeChat sessions need. SDK
 * parameters come from data.sdk_info, and the signature and payment way come from data.trade_info.
 * When both objects exist, parse also builds signString, the text that BasePaySession checks
 * ttSign against. Parsing never throws: any error is printed and a partly filled object is
 * returned.
 */
package com.ss.android.pay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class PayInfo {

    public String sign;

    public String timestamp;

    public String partnerId;

    public String appId;

    public String prepayId;

    public String nonceStr;

    public String signType;

    public String ttSign;

    /**
     * 1 selects WeChat and 2 Alipay in PaySessionManager. It defaults to 1 when trade_info lacks
     * way, but stays 0 when trade_info itself is absent, and the manager rejects 0.
     */
    public int way;

    public String orderInfo;

    /**
     * Null unless both sdk_info and trade_info are present, in which case pay() rejects the info.
     */
    public String signString;

    public static PayInfo parse(String rawString) {
        PayInfo info = new PayInfo();
        try {
            JSONObject root = new JSONObject(rawString);
            JSONObject dataObj = root.optJSONObject("data");

            if (dataObj != null) {

                JSONObject sdkObj = dataObj.optJSONObject("sdk_info");
                JSONObject tradeObj = dataObj.optJSONObject("trade_info");
                
                if (sdkObj != null) {
                    // optString returns an empty string for a missing key, so absent fields become
                    // empty rather than null.
                    info.sign = sdkObj.optString("sign");
                    String wxPackage = sdkObj.optString("package");
                    info.timestamp = sdkObj.optString("timestamp");
                    info.partnerId = sdkObj.optString("partnerid");
                    info.appId = sdkObj.optString("appid");
                    info.prepayId = sdkObj.optString("prepayid");
                    info.nonceStr = sdkObj.optString("noncestr");
                    info.signType = sdkObj.optString("sign_type");
                    info.orderInfo = sdkObj.optString("order_info");
                }

                if (tradeObj != null) {
                    info.ttSign = tradeObj.optString("tt_sign");
                    String callBackUrl = tradeObj.optString("call_back_url");
                    info.way = tradeObj.optInt("way", 1);
                    String ttSignType = tradeObj.optString("tt_sign_type");
                }
                
                if (sdkObj != null && tradeObj != null) {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    // A copy of trade_info without tt_sign and tt_sign_type supplies all other
                    // trade keys, so the signed text covers every remaining trade field plus
                    // sdk_info's sign.
                    JSONObject verifyJson = new JSONObject(tradeObj.toString());
                    
                    nameValuePairs.add(new NameValuePair("sign", info.sign));
                    verifyJson.remove("tt_sign");
                    verifyJson.remove("tt_sign_type");
                    
                    for (Iterator iter = verifyJson.keys(); iter.hasNext();) {
                        String key = (String) iter.next();
                        // Keys are lowercased and values are taken as JSON text, so a number such
                        // as way appears as "2".
                        nameValuePairs.add(new NameValuePair(key.toLowerCase(), verifyJson.optString(key, "")));
                    }
                    
                    // Sorting by name makes the string independent of JSON key order, e.g. pairs
                    // way=2, sign=S, amount=5 become amount=5&sign=S&way=2.
                    Collections.sort(nameValuePairs, new ParamComparator());
                    
                    StringBuilder signString = new StringBuilder();
                    for (int i = 0, n = nameValuePairs.size() ; i < n; i++) {
                        NameValuePair nameValuePair = nameValuePairs.get(i);
                        if (i != 0) {
                            signString.append("&");
                        }
                        signString.append(nameValuePair.name).append("=").append(nameValuePair.value);
                    }
                    
                    info.signString = signString.toString();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return info;
    }

}
