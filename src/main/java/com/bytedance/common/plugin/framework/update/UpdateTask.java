/*
 * Runs the helper's doUpdate on an AsyncTask background thread and prints any exception. It then
 * resets the helper's checkStarted flag, and always returns a null result.
 */
package com.bytedance.common.plugin.framework.update;

import android.os.AsyncTask;

/**
 * runs the helper's update work off the main thread
 */
final class UpdateTask extends AsyncTask {

    private PluginUpdateHelper worker;

    private Void runUpdate() {
        try {
            this.worker.doUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset whether doUpdate returned normally or threw.
        worker.checkStarted.getAndSet(false);
        return null;
    }

     UpdateTask(PluginUpdateHelper worker) {
        this.worker = worker;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return runUpdate();
    }
}
