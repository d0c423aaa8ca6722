/*
 * The constructor reads the Callback type argument that the callback's class declares, using
 * reflection, and from it decides whether the folded page is wanted. execute then sends a GET to
 * brow or otherbrow, wrapped in an AnswerListCall of kind 1 or 2. The static to* methods map Gson
 * entities to models: toQuestionAnswers and toBatch for first pages, and toAnswers, toAnswer,
 * toUser, toShareData and toQuestion, which AnswerListCall also uses for later pages.
 */
package com.ss.android.wenda.list;

import com.bytedance.retrofit2.ApiResponse;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.google.gson.Gson;
import com.ss.android.article.common.entity.ShareEntity;
import com.ss.android.article.common.model.ShareData;
import com.ss.android.common.CommonConstants;
import com.ss.android.wenda.entity.AbstractEntity;
import com.ss.android.wenda.entity.AnswerEntity;
import com.ss.android.wenda.entity.ConcernTagEntity;
import com.ss.android.wenda.entity.QuestionEntity;
import com.ss.android.wenda.entity.UserEntity;
import com.ss.android.wenda.entity.response.WDQuestionBrowResponseEntity;
import com.ss.android.wenda.entity.response.WDQuestionOtherBrowResponseEntity;
import com.ss.android.wenda.model.Answer;
import com.ss.android.wenda.model.AnswerAbstract;
import com.ss.android.wenda.model.AnswerFoldReason;
import com.ss.android.wenda.model.ConcernTag;
import com.ss.android.wenda.model.Question;
import com.ss.android.wenda.model.QuestionDesc;
import com.ss.android.wenda.model.User;
import com.ss.android.wenda.model.response.AnswerBatchResponse;
import com.ss.android.wenda.model.response.QuestionAnswerListResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * First page of a question's answers, fetched on a background thread and answered on the main
 * thread. The callback's response type picks the page: QuestionAnswerListResponse is the question
 * with its shown answers (question/brow), AnswerBatchResponse its folded answers
 * (question/otherbrow). Also holds the JSON-to-model conversion and the API the answer list calls
 * share.
 */
public final class AnswerRequest<T> {
    /**
     * Paths on NATIVE_APP_HOST: brow and otherbrow return first pages, and loadmore and
     * otherloadmore, used by AnswerListCall, return later ones.
     */
    static final String BROW_URL = "/wenda/v1/question/brow/";
    static final String OTHER_BROW_URL = "/wenda/v1/question/otherbrow/";
    static final String LOAD_MORE_URL = "/wenda/v1/question/loadmore/";
    static final String OTHER_LOAD_MORE_URL = "/wenda/v1/question/otherloadmore/";

    /** The answer list API on the app's API host; every answer comes as JSON text. */
    interface WendaApi {
        /**
         * The URL is passed with each call, so one method serves all four paths, and the map is
         * sent as query parameters.
         */
        @GET
        Call<String> get(@Url String url, @QueryMap Map<String, String> params);
    }

    private final Map<String, String> params;
    private final Callback<T> callback;
    /**
     * True only when the callback's declared type argument is exactly AnswerBatchResponse; any
     * other type, or none found, selects the question page.
     */
    private final boolean folded;

    public AnswerRequest(Map<String, String> params, Callback<T> callback) {
        this.params = params;
        this.callback = callback;
        // The callback must not be null, as responseType calls getClass on it.
        this.folded = responseType(callback) == AnswerBatchResponse.class;
    }

    /**
     * Walks the callback's class and then its superclasses, looking for a directly declared
     * Callback<X>, and returns X. Example: an anonymous new Callback<AnswerBatchResponse>() gives
     * AnswerBatchResponse on the first class checked. A class declared as implementing Callback<T>
     * gives the type variable T instead, so folded stays false.
     */
    private static Type responseType(Object callback) {
        for (Class<?> c = callback.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                // Only interfaces each class names itself are checked, so a class that reaches
                // Callback only through another interface is not matched.
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Callback.class) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
        }
        // Null when no class in the chain declares Callback directly; the constructor treats this
        // as not folded.
        return null;
    }

    /**
     * Creates the service through RetrofitUtils for the app's API host on each call and returns
     * the call unstarted; callers enqueue or execute it.
     */
    static Call<String> get(String path, Map<String, String> params) {
        WendaApi api = RetrofitUtils.createService(CommonConstants.NATIVE_APP_HOST, WendaApi.class);
        return api.get(path, params);
    }

    @SuppressWarnings("unchecked")
    public final void execute() {
        // folded picks the path and the converter kind together, otherbrow with kind 2 (toBatch)
        // or brow with kind 1 (toQuestionAnswers). The unchecked cast matches the callback's type
        // only because both choices come from the type that callback declares.
        new AnswerListCall<T>(get(folded ? OTHER_BROW_URL : BROW_URL, params), folded ? 2 : 1).enqueue(callback);
    }

    /**
     * err_no, err_tips and has_more are copied as is, and answerCount is the size of the converted
     * list, not a count sent by the server.
     */
    static QuestionAnswerListResponse toQuestionAnswers(String json) {
        WDQuestionBrowResponseEntity entity = new Gson().fromJson(json, WDQuestionBrowResponseEntity.class);
        QuestionAnswerListResponse response = new QuestionAnswerListResponse();
        response.errorCode = entity.err_no;
        response.errorTips = entity.err_tips;
        response.hasMore = entity.has_more;
        response.answers = toAnswers(entity.ans_list);
        response.answerCount = response.answers.size();
        // Null when the JSON has no question object.
        response.question = toQuestion(entity.question);
        return response;
    }

    /**
     * Same fields as the question page, but with no question, for the folded first page.
     */
    static AnswerBatchResponse toBatch(String json) {
        WDQuestionOtherBrowResponseEntity entity = new Gson().fromJson(json, WDQuestionOtherBrowResponseEntity.class);
        AnswerBatchResponse response = new AnswerBatchResponse();
        response.errorCode = entity.err_no;
        response.errorTips = entity.err_tips;
        response.hasMore = entity.has_more;
        response.answers = toAnswers(entity.ans_list);
        response.answerCount = response.answers.size();
        return response;
    }

    /**
     * Always returns a new list, empty for a null input, so callers can take its size without a
     * null check; null items are skipped.
     */
    static List<Answer> toAnswers(List<AnswerEntity> entities) {
        List<Answer> answers = new ArrayList<>();
        if (entities != null) {
            for (AnswerEntity entity : entities) {
                if (entity != null) {
                    answers.add(toAnswer(entity));
                }
            }
        }
        return answers;
    }

    static Answer toAnswer(AnswerEntity entity) {
        // The model is keyed by ansid; the other fields are copied one to one.
        Answer answer = new Answer(entity.ansid);
        answer.mAnsUrl = entity.ans_url;
        answer.mContent = entity.content;
        answer.mCreateTime = entity.create_time;
        answer.mIsShowBury = entity.is_show_bury;
        answer.mPrivilege = entity.privilege;
        answer.mSchema = entity.schema;
        answer.mShareData = toShareData(entity.share_data);
        answer.mUser = toUser(entity.user);
        AbstractEntity abs = entity.content_abstract;
        // The abstract is built only when content_abstract is present, and its image lists are the
        // entity's own list objects, assigned rather than copied.
        if (abs != null) {
            answer.mAnswerAbstract = new AnswerAbstract();
            answer.mAnswerAbstract.mContent = abs.text;
            answer.mAnswerAbstract.mThumbImageList = abs.thumb_image_list;
            answer.mAnswerAbstract.mLargeImageList = abs.large_image_list;
        }
        // mSync is not created here, so counts and digg or bury state are set only when it is
        // already non-null after construction.
        if (answer.mSync != null) {
            answer.mSync.diggCount = entity.digg_count;
            answer.mSync.buryCount = entity.bury_count;
            answer.mSync.isDigg = entity.is_digg;
            answer.mSync.isBury = entity.is_buryed;
            answer.mSync.readCount = entity.read_count;
        }
        return answer;
    }

    /**
     * Null in gives null out, as in toShareData and toQuestion, so a missing user object leaves
     * the model's user null.
     */
    static User toUser(UserEntity entity) {
        if (entity == null) {
            return null;
        }
        User user = new User(entity.user_id);
        user.mAvatarUrl = entity.avatar_url;
        user.mIsVerify = entity.is_verify;
        user.mUserIntro = entity.user_intro;
        user.mUserName = entity.uname;
        return user;
    }

    static ShareData toShareData(ShareEntity entity) {
        if (entity == null) {
            return null;
        }
        ShareData data = new ShareData();
        data.mTitle = entity.title;
        data.mContent = entity.content;
        data.mImageUrl = entity.image_url;
        data.mShareUrl = entity.share_url;
        return data;
    }

    /**
     * Plain fields are copied one to one; the description, fold reason and concern tags are built
     * only when their entity parts are present, and stay unset otherwise.
     */
    static Question toQuestion(QuestionEntity entity) {
        if (entity == null) {
            return null;
        }
        Question question = new Question();
        question.mCanDelete = entity.can_delete;
        question.mCanEdit = entity.can_edit;
        question.mCreateTime = entity.create_time;
        question.mFollowCount = entity.follow_count;
        question.mIsFollow = entity.is_follow;
        question.mNiceAnswerCount = entity.nice_ans_count;
        question.mNormalAnswerCount = entity.normal_ans_count;
        question.mQid = entity.qid;
        question.mShowDelete = entity.show_delete;
        question.mShowEdit = entity.show_edit;
        question.mStatus = entity.status;
        question.mTitle = entity.title;
        question.mUser = toUser(entity.user);
        question.mShareData = toShareData(entity.share_data);
        // The question's content object holds text and image lists for QuestionDesc; the lists are
        // assigned, not copied.
        if (entity.content != null) {
            question.mQuestionDesc = new QuestionDesc();
            question.mQuestionDesc.mContent = entity.content.text;
            question.mQuestionDesc.mThumbImages = entity.content.thumb_image_list;
            question.mQuestionDesc.mLargeImages = entity.content.large_image_list;
        }
        if (entity.fold_reason != null) {
            question.mAnswerFoldReason = new AnswerFoldReason();
            question.mAnswerFoldReason.mTitle = entity.fold_reason.title;
            question.mAnswerFoldReason.mOpenUrl = entity.fold_reason.open_url;
        }
        // Unlike toAnswers, items here are read without a null check, so every entry of
        // concern_tag_list must be non-null.
        if (entity.concern_tag_list != null) {
            question.mConcernTags = new ArrayList<>();
            for (ConcernTagEntity tagEntity : entity.concern_tag_list) {
                ConcernTag tag = new ConcernTag();
                tag.mCid = tagEntity.concern_id;
                tag.mName = tagEntity.name;
                tag.mSchema = tagEntity.schema;
                question.mConcernTags.add(tag);
            }
        }
        return question;
    }
}
