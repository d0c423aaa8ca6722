/*
 * Background task that turns a video id into playback data. It builds a signed play-info URL for
 * the chosen provider, fetches it and parses the JSON into the video data object. It makes at most
 * two attempts, records separate error texts for each, and stops early on the first parsed
 * success. Unless cancelRequest was called, it sends message 10 or 11 to the handler, with the
 * video id, error texts and final URL in a bundle and the parsed object as msg.obj.
 */
package com.ss.android.article.base.feature.video;

import android.os.Bundle;
import android.os.Message;
import android.support.a.a.AppHelpers;

import com.bytedance.common.utility.Md5Util;
import com.bytedance.common.utility.collection.MessageHandler;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.common.JsonUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.ttvideoengine.b.e;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPlayUrlThread extends JsonUtils {
    public static final String KEY_CODE = "code";
    /**
     * Bundle keys: error1 and error2 hold each attempt's network or API error, data_error1 and
     * data_error2 hold parse failures, and url holds the last requested URL.
     */
    public static final String FIRST_ERROR = "error1";
    public static final String SECOND_ERROR = "error2";
    public static final String DATA_ERROR_1 = "data_error1";
    public static final String DATA_ERROR_2 = "data_error2";
    public static final String URL = "url";
    public static final int STATUS_SUCCESS = 0;
    /**
     * Attempt limit for run's loop; index 0 writes the "1" fields and index 1 the "2" fields, so
     * with more attempts later ones would overwrite the second set.
     */
    public static final int MAX_GET_PLAY_URL_COUNT = 2;
    public static final int PLAYER_TYPE_CLICK = 1;
    public static final int PLAYER_TYPE_LIVE = 2;
    public static final int PLAYER_TYPE_CHAT = 3;
    private MessageHandler mHandler;
    private String mError1;
    private String mError2;
    private String mDataError1;
    private String mDataError2;
    /**
     * Provider selector: 0 builds the URL with getBytedangcePlayUrl and 1 with getLetvPlayUrl; any
     * other value leaves mPlayUrl as it was.
     */
    private int mSp;
    private String mVideoId;
    /**
     * Volatile so a cancel set on another thread is seen by run; it is checked only before the
     * result is sent, so requests already under way still finish.
     */
    private volatile boolean mHasCancel;
    private String mPlayUrl = "";
    private e mVideoDataContainer;
    private long mItemId;
    private String mCategory;
    private int mPlayType;
    private long mAdId;

    public GetPlayUrlThread(MessageHandler handler, int sp, String id,
                            long videoItemId,String videoCategory,int videoPlayType,long videoAdId,
                            boolean high) {
        // high picks IMMEDIATE priority instead of HIGH.
        super("GetPlayUrlThread", high ? IRequest.Priority.IMMEDIATE : IRequest.Priority.HIGH);
        mHandler = handler;
        mVideoId = id;
        mSp = sp;
        mItemId = videoItemId;
        mCategory = videoCategory;
        mPlayType = videoPlayType;
        mAdId = videoAdId;
    }

    public void cancelRequest() {
        mHasCancel = true;
    }

    @Override
    public void run() {
        super.run();
        // 11 为获取失败，10 为获取成功
        int what = 11;
        // Each pass rebuilds the URL, so a retry carries a fresh ts and signature; a parsed
        // success breaks out early.
        for (int i = 0; i < MAX_GET_PLAY_URL_COUNT; i++) {
            try {
                switch (mSp) {
                    case 0:
                        mPlayUrl = getBytedangcePlayUrl(mVideoId);
                        if(!AppHelpers.isEmpty(mPlayUrl)) {
                            StringBuilder builder = new StringBuilder();
                            // With play type 1, item 42, an empty category and ad 0, the suffix is
                            // ?play_type=1&item_id=42.
                            builder.append(mPlayUrl).append("?");
                            if(mPlayType > 0) {
                                builder.append("play_type").append("=").append(String.valueOf(mPlayType));
                            }
                            if(mItemId > 0) {
                                builder.append("&").append("item_id").append("=").append(String.valueOf(mItemId));
                            }
                            if(!AppHelpers.isEmpty(mCategory)) {
                                builder.append("&").append("category").append("=").append(mCategory);
                            }
                            if(mAdId > 0) {
                                builder.append("&").append("ad_id").append("=").append(String.valueOf(mAdId));
                            }
                            mPlayUrl = builder.toString();
                        }
                        break;
                    case 1:
                        mPlayUrl = getLetvPlayUrl(mVideoId);
                        break;
                    default:
                        break;
                }

                boolean gzip = false;
                // Only the mSp 0 provider is fetched with gzip turned on.
                if(mSp == 0) {
                    gzip = true;
                }

                String responseStr = NetworkUtils.executeGet(20 * 1024, mPlayUrl, gzip);
                if (AppHelpers.isEmpty(responseStr)) {
                    // The attempt index picks the slot, so a second failure never overwrites the
                    // first attempt's text.
                    if (i == 0) {
                        mError1 = "empty response";
                    } else {
                        mError2 = "empty response";
                    }
                } else {
                    JSONObject obj = new JSONObject(responseStr);
                    // A reply whose code is not 0 counts as an API failure and moves on to the
                    // next attempt.
                    if (!isPlayInfoSuccess(obj)) {
                        if (i == 0) {
                            mError1 = "api fail";
                        } else {
                            mError2 = "api fail";
                        }
                    } else {
                        // The container is assigned before parsing, so after a parse failure
                        // msg.obj can still carry it while what stays 11.
                        mVideoDataContainer = new e();
                        try {
                            mVideoDataContainer.a(obj);
                            // 10 marks success; this break leaves the retry loop, since the switch
                            // has already closed, so no second request is made.
                            what = 10;
                            break;
                        } catch (Exception ex) {
                            if (i == 0) {
                                mDataError1 = "data extract error";
                            } else {
                                mDataError2 = "data extract error";
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Sorts the exception by kind: a timeout, a JSON error (bad reply or missing code)
                // as a data error, and anything else as a network error, each stored for the
                // current attempt.
                if (e instanceof SocketTimeoutException) {
                    if (i == 0) {
                        mError1 = "time out";
                    } else {
                        mError2 = "time out";
                    }
                } else if (e instanceof JSONException) {
                    if (i == 0) {
                        mDataError1 = "data extract error";
                    } else {
                        mDataError2 = "data extract error";
                    }
                } else {
                    if (i == 0) {
                        mError1 = "net error";
                    } else {
                        mError2 = "net error";
                    }
                }
                e.printStackTrace();
            }
        }

        // Cancellation is checked only here, so a cancelled task still runs its requests but sends
        // nothing.
        if (!mHasCancel) {
            Message msg = mHandler.obtainMessage(what);
            Bundle bundle = new Bundle();
            bundle.putString("video_id", mVideoId);
            // Each error key is added only when its text is non-empty, so the bundle lists just
            // the failures recorded.
            if (!AppHelpers.isEmpty(mError1)) {
                bundle.putString(FIRST_ERROR, mError1);
            }
            if (!AppHelpers.isEmpty(mError2)) {
                bundle.putString(SECOND_ERROR, mError2);
            }
            if (!AppHelpers.isEmpty(mDataError1)) {
                bundle.putString(DATA_ERROR_1, mDataError1);
            }
            if (!AppHelpers.isEmpty(mDataError2)) {
                bundle.putString(DATA_ERROR_2, mDataError2);
            }
            if(!AppHelpers.isEmpty(mPlayUrl)) {
                bundle.putString(URL,mPlayUrl);
            }
            msg.setData(bundle);
            msg.obj = mVideoDataContainer;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * API 请求是否成功
     */
    public static boolean isPlayInfoSuccess(JSONObject obj) throws JSONException {
        // getInt throws JSONException when code is missing or not numeric, and run records that as
        // a data error.
        int status = obj.getInt(KEY_CODE);
        return status == STATUS_SUCCESS;
    }

    /**
     * Signs by joining each key and its value in sorted key order (ts, user, video, vtype),
     * appending the secret and taking the MD5; ts is Unix time in whole seconds.
     */
    private String getLetvPlayUrl(String vu) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("user", "YOUR_LETV_USER_ID");
        param.put("video", vu);
        param.put("vtype", "mp4");
        param.put("ts", String.valueOf(new Date().getTime() / 1000));

        SortedSet<String> keys = new TreeSet<String>(param.keySet());
        StringBuilder paramBuilder = new StringBuilder();
        for (String key : keys) {
            String value = param.get(key);
            paramBuilder.append(key);
            paramBuilder.append(value);

        }
        paramBuilder.append("YOUR_LETV_SECRET_KEY");
        String sign = Md5Util.getStringMd5(paramBuilder.toString());
        param.put("sign", sign);

        // Query pairs come from the HashMap, so their order is unspecified, unlike the sorted
        // order used for signing; sign is included among them.
        Set<Map.Entry<String, String>> values = param.entrySet();

        paramBuilder.delete(0, paramBuilder.length());
        paramBuilder.append("http://api.letvcloud.com/getplayurl.php");
        paramBuilder.append("?");
        for (Map.Entry<String, String> entry : values) {
            paramBuilder.append(entry.getKey()).append("=").append(entry.getValue());
            paramBuilder.append("&");
        }
        // Drops the trailing '&' the loop leaves after the last pair.
        return paramBuilder.substring(0, paramBuilder.length() - 1);
    }

    /**
     * Signs the same way, over sorted keys ts, user, version, video and vtype followed by the
     * private key, but puts the values into the path rather than a query.
     */
    private String getBytedangcePlayUrl(String vu) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("version", "1");
        param.put("user", "toutiao");
        param.put("video", vu);
        param.put("vtype", "mp4");
        String ts = String.valueOf((new Date().getTime() / 1000L));
        param.put("ts", ts);

        SortedSet<String> keys = new TreeSet<String>(param.keySet());
        StringBuilder paramBuilder = new StringBuilder();
        for (String key : keys) {
            String value = param.get(key);
            paramBuilder.append(key);
            paramBuilder.append(value);
        }
        String privateKey = "YOUR_PLAY_URL_SECRET_KEY";
        paramBuilder.append(privateKey);
        String sign = Md5Util.getStringMd5(paramBuilder.toString());

        // Path segments use a fixed order of version, user, ts, sign, vtype and video id,
        // independent of the signing order, e.g. prefix + 1/<user>/<ts>/<sign>/mp4/<vu>.
        ArrayList<String> paramList = new ArrayList<String>();
        paramList.add("1");
        paramList.add("toutiao");
        paramList.add(ts);
        paramList.add(sign);
        paramList.add("mp4");
        paramList.add(vu);
        paramBuilder.delete(0, paramBuilder.length());
        paramBuilder.append(AppUrls.PLAY_URL_PREFIX);
        for(String paramItem:paramList) {
            paramBuilder.append(paramItem).append("/");
        }
        // Removes the '/' left after the video id.
        return paramBuilder.substring(0, paramBuilder.length() - 1);
    }


}
