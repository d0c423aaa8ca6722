package com.ss.android.wenda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.common.action.ActionService;
import com.ss.android.article.common.event.ActionParams;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.common.CommonConstants;
import com.ss.android.newmedia.activity.model.OpReason;
import com.ss.android.wenda.answer.detail2.NewAnswerDetailActivity;
import com.ss.android.wenda.answer.list.AnswerListActivity;
import com.ss.android.wenda.answer.list.FoldAnswerListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The question-and-answer module's service behind ActionServiceProxy: the intents of its screens
 * (answer list, folded answers, answer detail) and its actions on answers and questions (digg,
 * bury, delete, follow), posted to the wenda API of the app's API host.
 */
public class WendaActionService implements ActionService {
    /**
     * These are paths only; the host comes from NATIVE_APP_HOST when the service is built.
     */
    static final String DIGG_URL = "/wenda/v1/commit/digganswer/";
    static final String BURY_URL = "/wenda/v1/commit/buryanswer/";
    static final String DELETE_URL = "/wenda/v1/commit/deleteanswer/";
    static final String FOLLOW_URL = "/wenda/v1/commit/followquestion/";

    interface WendaActionApi {
        @FormUrlEncoded
        @POST
        Call<ActionResponse> post(@Url String url, @FieldMap Map<String, String> fields);
    }

    private static void post(String path, Map<String, String> fields, Callback<ActionResponse> callback) {
        WendaActionApi api = RetrofitUtils.createService(CommonConstants.NATIVE_APP_HOST, WendaActionApi.class);
        // Runs asynchronously. The outcome reaches only the given callback, and nothing is
        // returned here.
        api.post(path, fields).enqueue(callback);
    }

    private static Map<String, String> answerFields(String ansid, String enterFrom, String groupId) {
        Map<String, String> fields = new HashMap<>();
        fields.put("ansid", ansid);
        fields.put("enter_from", enterFrom);
        fields.put("group_id", groupId);
        return fields;
    }

    /** The answer list of a question; the caller adds qid, gd_ext_json and api_param. */
    @Override
    public Intent buildIntent(Context context) {
        return new Intent(context, AnswerListActivity.class);
    }

    /** The answer detail page; the caller adds the answer's ids. */
    @Override
    public Intent buildIntentWithExtras(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NewAnswerDetailActivity.class);
        // With a null bundle the intent has no extras at all.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /** The folded answers of a question. */
    @Override
    public Intent tryAgain(Context context) {
        return new Intent(context, FoldAnswerListActivity.class);
    }

    /** Report reasons from a settings string, read as the app reads its item report reasons. */
    @Override
    public List<OpReason> getItems(String key) {
        List<OpReason> reasons = new ArrayList<>();
        // The parser fills the list in place. The returned list holds only what it added.
        AppSettings2.parseItemReasons(key, reasons);
        return reasons;
    }

    /** Follow (1) or unfollow (0) of a question. */
    @Override
    public void performAction(int type, String id, String value, Callback<ActionResponse> callback) {
        Map<String, String> fields = new HashMap<>();
        // The type is sent as given and is not checked to be 0 or 1.
        fields.put("follow_type", String.valueOf(type));
        fields.put("qid", id);
        fields.put("api_param", value);
        post(FOLLOW_URL, fields, callback);
    }

    /** The module keeps no state to set up at app start. */
    @Override
    public void ran(Context context, ActionParams params) {
    }

    /** Delete of the user's own answer to a question. */
    @Override
    public void submitClick(String id, String value, Callback<ActionResponse> callback) {
        Map<String, String> fields = new HashMap<>();
        // Here id is the qid and value the ansid, unlike digg and bury, where id is the ansid.
        fields.put("qid", id);
        fields.put("ansid", value);
        post(DELETE_URL, fields, callback);
    }

    /** Digg of an answer. */
    @Override
    public void submitVideoClick(String id, String value, String extra, Callback<ActionResponse> callback) {
        // id goes in as ansid, value as enter_from and extra as group_id.
        post(DIGG_URL, answerFields(id, value, extra), callback);
    }

    /** Bury of an answer. */
    @Override
    public void tryAgain(String id, String value, String extra, Callback<ActionResponse> callback) {
        // Same fields as a digg, posted to the bury path.
        post(BURY_URL, answerFields(id, value, extra), callback);
    }
}
