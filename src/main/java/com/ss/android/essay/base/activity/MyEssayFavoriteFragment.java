package com.ss.android.essay.base.activity;

/** A favorites tab (see BaseFavoriteFragment): MyEssay favorites. */
public class MyEssayFavoriteFragment extends BaseFavoriteFragment {
    @Override
    protected int getListType() {
        // Same list type as the image tab. The two tabs differ only by their "tag" argument.
        return LIST_TYPE_MY_FAVORITE;
    }
}
