package com.ss.android.article.base.feature.update.activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.ss.android.article.base.feature.update.model.FeedComment;
import com.ss.android.common.load.AsyncLoader;

/**
 * Loads comments in the background and merges the result into the fragment's list adapter.
 */
final class LoadCallback implements AsyncLoader.LoaderCallback{
    private UpdateDetailFragment detail;

    LoadCallback(UpdateDetailFragment updatedetailfragment){
        this.detail = updatedetailfragment;
    }

    @Override
    public final Object loadInBackground(Object obj, Object paramObj, Object paramObj2){
        UpdateDetailFragment.CommentLoadParams params = (UpdateDetailFragment.CommentLoadParams)paramObj;
        // Runs off the main thread, so it must not touch views. The params object carries the
        // results back to onLoaded.
        return UpdateDetailFragment.fetchComments(detail.activity, params);
    }

    @Override
    public final void onLoaded(Object obj, Object obj1, Object obj2, Object obj3){
        // The fourth argument is the success flag returned by doInBackground. The paging fields
        // are read only when it is true.
        UpdateDetailFragment.CommentLoadParams params = (UpdateDetailFragment.CommentLoadParams)obj1;
        Boolean success = (Boolean)obj3;
        UpdateDetailFragment fragment = detail;
        if (success) {
            fragment.offset = params.offset;
            fragment.hasComments = params.hasMore;
            UpdateDetailFragment.CommentAdapter adapter = fragment.adapter;
            List<FeedComment> list = params.comments;
            List<FeedComment> comments = params.hotComments;
            boolean flag = params.isInitialLoad;
            boolean added;
            // Having no hot comments and no regular comments counts as nothing added, and that
            // turns off further loading.
            if (list != null && !list.isEmpty() || comments != null && !comments.isEmpty()) {
                if (flag) {
                    adapter.comments.clear();
                    adapter.hotComments = comments;
                    adapter.comments.addAll(comments);
                    adapter.comments.addAll(list);
                    adapter.notifyDataSetChanged();
                    added = true;
                } else {
                    // append only comments that are not shown yet
                    List<FeedComment> newComments = new ArrayList<>();
                    // Dedupes by id against rows already shown, and also within the new batch. For
                    // example, with shown ids {1, 2} and incoming {2, 3, 3}, only one row with id
                    // 3 is appended.
                    HashSet<Object> ids = new HashSet<>();
                    for (FeedComment feedcomment : adapter.comments) {
                        ids.add(feedcomment.id);
                    }
                    for (FeedComment feedcomment : list) {
                        if (!ids.contains(feedcomment.id)) {
                            ids.add(feedcomment.id);
                            newComments.add(feedcomment);
                        }
                    }
                    if (newComments.isEmpty()) {
                        added = false;
                    } else {
                        adapter.comments.addAll(newComments);
                        adapter.notifyDataSetChanged();
                        added = true;
                    }
                }
            } else {
                added = false;
            }
            // A page that adds no new rows is treated as the end, so the scroll listener stops
            // asking for more.
            if (!added)
                fragment.hasComments = false;
            fragment.updateFooterVisibility();
        } else if(params.errorCode == 12) {
            fragment.footerHolder.showMessage(com.ss.android.essay.criticism.R.string.nv);
        } else {
            fragment.footerHolder.showMessage(com.ss.android.essay.criticism.R.string.nt);
        }
        // Clearing the pending load lets the next scroll to the bottom start a new request.
        fragment.pendingLoad = null;
        fragment.adapter.notifyDataSetChanged();
    }
}
