package com.ss.android.article.base;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Path;
import com.bytedance.retrofit2.http.QueryMap;

import java.util.Map;

/**
 * The feed's API: the category tip, and the article lists (by GET, or by POST when the request
 * carries the app info).
 */
public interface IArticleApi {

    @GET("/2/article/category_tip/")
    Call<String> articleTip(@MaxLength int maxLength, @QueryMap Map<String, String> params);

    /**
     * encode is false, so the path is inserted as is and slashes in it stay path separators.
     */
    @GET("{path}")
    Call<String> getArticleList(@MaxLength int maxLength, @Path(value = "path", encode = false) String subUrl,
            @QueryMap Map<String, String> params, @ExtraInfo Object extraInfo);

    /**
     * Same request as getArticleList, with the params sent as form fields in the body instead of
     * the query.
     */
    @FormUrlEncoded
    @POST("{path}")
    Call<String> postArticleList(@MaxLength int maxLength, @Path(value = "path", encode = false) String subUrl,
            @FieldMap Map<String, String> params, @ExtraInfo Object extraInfo);
}
