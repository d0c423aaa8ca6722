/*
 * Setters through which a hosted page restyles the browser's bar and back behaviour;
 * BrowserActivity implements all of them.
 */
package com.ss.android.newmedia.activity.browser;

import java.util.List;

public interface BrowserBarController {
    void setBarTheme(String theme);
    void setOperationButtons(List<BrowserActivity.OperationButton> buttons);

    void setLightStatusBar(boolean light);
    void setBackButtonIcon(String icon);
    void setBackButtonPosition(String position);
    void disableBackHistory();
}
