/*
 * On click, logs an enter_tab event with tab_name mine and starts com.ss.android.mine.MineActivity
 * by its class name string.
 */
package com.ss.android.article.base.feature.main;

import android.content.Intent;
import android.view.View;

import com.bytedance.article.common.util.JsonBuilder;

import org.json.JSONObject;

final class MineTabClickListener implements View.OnClickListener {

    private ArticleMainActivity activity;

    MineTabClickListener(ArticleMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            JSONObject o = new JsonBuilder()
                    .put("tab_name", "mine")
                    .json;

            android.support.a.a.AppHelpers.onEventV3("enter_tab", o);

            Intent intent = new Intent();
            intent.setClassName(activity, "com.ss.android.mine.MineActivity");
            activity.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
