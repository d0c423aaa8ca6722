// Stands in for the maker's thread class (com.bytedance.common.utility.thread.BackgroundTask): a
// NamedThread (com.bytedance.common.utility.concurrent).
package com.bytedance.common.utility.thread;

import com.bytedance.common.utility.concurrent.NamedThread;

public class BackgroundTask extends NamedThread {

    public BackgroundTask() {
        super();
    }

    public BackgroundTask(String name) {
        super(name);
    }
}
