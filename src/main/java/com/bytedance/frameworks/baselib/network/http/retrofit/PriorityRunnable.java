/*
 * Dispatcher task with a name and priority that, when run, does the base task's work first and
 * then the wrapped runnable.
 */
package com.bytedance.frameworks.baselib.network.http.retrofit;

import com.bytedance.frameworks.baselib.network.dispatcher.BaseTask;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;

final class PriorityRunnable extends BaseTask {
   private Runnable runnable;

   PriorityRunnable(String name, IRequest.Priority priority, Runnable runnable) {
      super(name, priority);
      this.runnable = runnable;
   }

   @Override
   public final void run() {
      super.run();
      this.runnable.run();
   }
}
