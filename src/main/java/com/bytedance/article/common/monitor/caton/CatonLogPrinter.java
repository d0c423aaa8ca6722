/*
 * Looper Printer that arms the shared CatonMonitor's stack dump when a message starts and disarms
 * it when the message finishes, so a dump runs only for messages lasting longer than the
 * threshold.
 */
package com.bytedance.article.common.monitor.caton;

import android.text.TextUtils;
import android.util.Printer;

final class CatonLogPrinter
  implements Printer
{
  // The main looper logs these markers before and after every dispatched message.
  @Override
  public final void println(String message)
  {
    if (!TextUtils.isEmpty(message))
    {
      if (message.startsWith(">>>>> Dispatching"))
      {
        CatonMonitor monitor = CatonMonitor.getInstance();
        monitor.dumpHandler.postDelayed(monitor.dumpTask, CatonMonitor.getThresholdMs());
      }
      if (message.startsWith("<<<<< Finished"))
      {
        CatonMonitor monitor = CatonMonitor.getInstance();
        monitor.dumpHandler.removeCallbacks(monitor.dumpTask);
      }
    }
  }
}
