package com.ss.android.essay.base.activity;

/** A favorites tab (see BaseFavoriteFragment): MyImage favorites. */
public class MyImageFavoriteFragment extends BaseFavoriteFragment {
    @Override
    protected int getListType() {
        // Same list type as the essay tab. The two tabs differ only by their "tag" argument.
        return LIST_TYPE_MY_FAVORITE;
    }
}
