/*
 * A callback that receives a view and whether it ended up visible.
 */
package com.ss.android.article.base.ui;

import android.view.View;

public interface OnVisibilityChangeListener{
    void onVisibilityChanged(View view, boolean visible);
}
