// Stands in for the Weibo SSO SDK's authorisation callback (com.auth.weibo, not served).
package com.auth.weibo;

import android.os.Bundle;

public interface WeiboAuthListener {

    /** The user authorised; values holds the token fields. */
    void onComplete(Bundle values);

    void onCancel();

    void onError(String message);
}
