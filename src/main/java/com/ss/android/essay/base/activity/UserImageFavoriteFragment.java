package com.ss.android.essay.base.activity;

/** A favorites tab (see BaseFavoriteFragment): UserImage favorites. */
public class UserImageFavoriteFragment extends BaseFavoriteFragment {
    @Override
    protected int getListType() {
        return LIST_TYPE_USER_FAVORITE;
    }
}
