/*
 * Fetches a list of updates from the url a subclass builds, on a background thread, and shows each
 * as one text row. The worker parses the JSON reply into Comment objects, then posts them to the
 * main thread, where the adapter is refilled. Loading starts once the activity is created, after
 * the adapter exists, so the posted result always has an adapter to fill unless the fragment is
 * gone.
 */
package com.ss.android.essay.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.Comment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the user's updates loaded from one api url: each row shows the update's author and
 * text. Loading runs off the main thread when the list is first shown.
 */
abstract class UpdateListFragment extends ListFragment {
    /**
     * Bound to the main looper so the adapter is only touched on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ArrayAdapter<String> adapter;

    /** The api url of the list, with its parameters. */
    protected abstract String buildUrl();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        setListAdapter(adapter);
        // Runs each time the activity is created, so a recreated fragment loads again.
        load();
    }

    private void load() {
        final String url = buildUrl();
        new Thread("UpdateListLoad") {
            @Override
            public void run() {
                final List<Comment> items = new ArrayList<>();
                try {
                    StringBuilder request = new StringBuilder(url);
                    // The app's common request parameters are appended to the url before the GET.
                    AppLog.appendCommonParams(request);
                    String response = NetworkUtils.executeGet(-1, request.toString());
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject json = new JSONObject(response);
                        JSONArray data = json.optJSONArray("data");
                        // Rows are read only when the reply says "success" and carries a data
                        // array; otherwise the list stays empty.
                        if ("success".equals(json.optString("message")) && data != null) {
                            for (int i = 0; i < data.length(); i++) {
                                // Non-object entries are skipped; missing fields fall back to 0 or
                                // an empty string through the opt getters.
                                JSONObject item = data.optJSONObject(i);
                                if (item != null) {
                                    Comment comment = new Comment();
                                    comment.commentId = item.optLong("id");
                                    comment.userName = item.optString("user_name");
                                    comment.content = item.optString("content");
                                    comment.createTime = item.optLong("create_time");
                                    items.add(comment);
                                }
                            }
                        }
                    }
                } catch (Throwable ignored) {
                }
                // A result is posted even after a failure, so an error shows an empty list.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the fragment was removed while loading.
                        if (adapter == null || !isAdded()) {
                            return;
                        }
                        adapter.clear();
                        for (Comment comment : items) {
                            // A row reads "name: content", e.g. "Ann: nice"; with no name only the
                            // content is shown.
                            adapter.add(TextUtils.isEmpty(comment.userName) ? comment.content
                                    : comment.userName + ": " + comment.content);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }
}
