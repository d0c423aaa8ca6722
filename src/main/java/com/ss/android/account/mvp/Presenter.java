/*
 * Lifecycle contract for a presenter: attach and detach a view, set up from extras and saved
 * state, and receive destroy and activity-result calls.
 */
package com.ss.android.account.mvp;

import android.content.Intent;
import android.os.Bundle;

public interface Presenter<V extends BaseView> {
    void attachView(V view);
    void detachView();
    /**
     * extras, savedState目前都有可能会为空
     */
    void init(Bundle extras, Bundle savedState);
    void onDestroy();
    void onActivityResult(int requestCode, int requestType, Intent data);
}
