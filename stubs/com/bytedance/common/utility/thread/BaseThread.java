// Stands in for the maker's thread class (com.bytedance.common.utility.thread.BaseThread): a
// NamedThread (com.bytedance.common.utility.concurrent).
package com.bytedance.common.utility.thread;

import com.bytedance.common.utility.concurrent.NamedThread;

public class BaseThread extends NamedThread {

    public BaseThread() {
        super();
    }

    public BaseThread(String name) {
        super(name);
    }
}
