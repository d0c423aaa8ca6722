package com.ss.android.essay.base.activity;

/** A favorites tab (see BaseFavoriteFragment): UserEssay favorites. */
public class UserEssayFavoriteFragment extends BaseFavoriteFragment {
    @Override
    protected int getListType() {
        return LIST_TYPE_USER_FAVORITE;
    }
}
