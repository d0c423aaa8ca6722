package com.ss.android.common.app;

import java.util.Map;

/**
 * Takes the context a page was entered from.
 */
public interface EnterContextReceiver {
    /**
     * Same signature as EnterContextAware, so EnterContextTarget needs one implementation.
     */
    void setEnterContext(Map<String, String> enterContext);
}
