package com.ss.android.common.app;

import java.util.Map;

/**
 * Takes the context a page was entered from (category, enter_from, ...), for its event logs.
 */
public interface EnterContextAware {
    /**
     * EnterContextReceiver declares the same method, so one implementation serves both.
     */
    void setEnterContext(Map<String, String> enterContext);
}
