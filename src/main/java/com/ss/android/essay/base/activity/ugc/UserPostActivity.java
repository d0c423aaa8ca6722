package com.ss.android.essay.base.activity.ugc;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.ss.android.essay.base.activity.BaseFavoriteFragment;

/**
 * The jokes a user posted (extra "user_id", or "is_my_publish" for the signed-in user): a list
 * loaded page by page from the item list api with the user-post list type.
 */
public class UserPostActivity extends FragmentActivity {
    /** The list type of a user's posts in the item list api. */
    public static final int LIST_TYPE_USER_POST = 7;
    /**
     * The fragment container's view id. The same id is given to the view and to the transaction,
     * and both must match.
     */
    private static final int CONTAINER_ID = 0x7f0a7001;

    /** The list of the posts. */
    public static class UserPostFragment extends BaseFavoriteFragment {
        @Override
        protected int getListType() {
            return LIST_TYPE_USER_POST;
        }

        @Override
        public void onResume() {
            // onTabShown runs on every resume, since here the list is always the shown one.
            super.onResume();
            onTabShown();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        // After a restore, the fragment manager brings the fragment back itself. Adding it again
        // would put two lists in the container.
        if (savedInstanceState == null) {
            // A missing intent or extra gives -1 as user_id.
            long userId = getIntent() != null ? getIntent().getLongExtra("user_id", -1L) : -1L;
            Bundle args = new Bundle();
            args.putLong("user_id", userId);
            UserPostFragment fragment = new UserPostFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commit();
        }
    }
}
