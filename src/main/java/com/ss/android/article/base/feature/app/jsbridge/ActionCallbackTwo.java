/*
 * Retrofit callback for a request about one item. On a response it reports page state 1 for the
 * stored key to the ArticleJsBridge and dispatches a change event with the item id. On failure it
 * shows the error through an ErrorToaster.
 */
package com.ss.android.article.base.feature.app.jsbridge;

import android.content.Context;

import com.bytedance.retrofit2.ApiResponse;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.ss.android.article.common.ErrorToaster;
import com.ss.android.article.common.model.ActionResponse;
import com.ss.android.common.notify.EventNotifier;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.BaseAppData;

final class ActionCallbackTwo implements Callback<ActionResponse> {
    private ArticleJsBridge listener;
    private String key;
    private long itemId;
    private Context context;

    ActionCallbackTwo(ArticleJsBridge listener, String key, long itemId, Context context) {
        this.listener = listener;
        this.key = key;
        this.itemId = itemId;
        this.context = context;
    }

    @Override
    public final void onResponse(Call<ActionResponse> call, ApiResponse<ActionResponse> response) {
        // This runs for any delivered response without reading its body. The page state is 1 as in
        // ActionCallbackOne, but the dispatched event carries 2 instead of 1.
        listener.notifyPageState(key, itemId, 1);
        EventNotifier.dispatch(BaseAppData.diggBuryChangeType, itemId, 2);
    }

    @Override
    public final void onFailure(Call<ActionResponse> call, Throwable t) {
        // A new toaster is built on each failure from the Context captured at construction and
        // this callback's own message resource.
        ErrorToaster toaster = new ErrorToaster(context, R.string.by);
        toaster.showError(t);
    }
}
