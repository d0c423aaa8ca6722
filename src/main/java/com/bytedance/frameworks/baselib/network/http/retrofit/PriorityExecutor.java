/*
 * Executor that hands each runnable to the shared Dispatcher as a prioritized task instead of
 * running it itself. For call runnables it reads the call's request to choose the priority and
 * whether the task goes to the dedicated queue. Any other runnable goes to the normal queue at
 * NORMAL priority.
 */
package com.bytedance.frameworks.baselib.network.http.retrofit;

import com.bytedance.frameworks.baselib.network.dispatcher.Dispatcher;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.retrofit2.CallRunnable;
import com.bytedance.retrofit2.HttpCall;
import com.bytedance.retrofit2.PriorityLevel;

import java.util.concurrent.Executor;

public final class PriorityExecutor implements Executor {
   private static Dispatcher dispatcher = Dispatcher.getInstance();

   @Override
   public final void execute(Runnable runnable) {
      // A null runnable is dropped without error.
      if (runnable != null) {
         IRequest.Priority defaultPriority = IRequest.Priority.NORMAL;
         boolean dedicatedQueue = false;
         IRequest.Priority priority;
         if (runnable instanceof CallRunnable) {
            // Map the call's priority level onto the dispatcher priority
            PriorityLevel level = HttpCall.getRequest(((CallRunnable) runnable).call).priorityLevel;
            // LOW, NORMAL, HIGH and IMMEDIATE map one to one, and any other level falls back to
            // NORMAL.
            if (level != PriorityLevel.LOW) {
               if (level != PriorityLevel.NORMAL) {
                  if (level != PriorityLevel.HIGH) {
                     if (level != PriorityLevel.IMMEDIATE) {
                        priority = defaultPriority;
                     } else {
                        priority = IRequest.Priority.IMMEDIATE;
                     }
                  } else {
                     priority = IRequest.Priority.HIGH;
                  }
               } else {
                  priority = IRequest.Priority.NORMAL;
               }
            } else {
               priority = IRequest.Priority.LOW;
            }

            if (HttpCall.getRequest(((CallRunnable) runnable).call).useDedicatedQueue) {
               dedicatedQueue = true;
            }
         } else {
            priority = defaultPriority;
         }

         // Every task gets the same fixed name, whatever the request.
         PriorityRunnable task = new PriorityRunnable("SsHttpExecutor", priority, runnable);
         // The static field is fetched again if getInstance returned null when the class was
         // loaded.
         if (dispatcher == null) {
            dispatcher = Dispatcher.getInstance();
         }

         if (dedicatedQueue) {
            dispatcher.enqueueDedicated(task);
         } else {
            dispatcher.enqueue(task);
         }
      }

   }
}
