/*
 * Reads the stored channel state on a worker thread and posts it to the manager's main-thread
 * handler as message 100, the value that handleMsg treats as MESSAGE_LOAD_LOCAL_CATEGORIES.
 */
package com.ss.android.article.base.feature.category.manager;

import android.os.Message;

final class LoadLocalTask implements Runnable {
    private CategoryManager manager;
    LoadLocalTask(CategoryManager manager) {
        this.manager = manager;
    }
    @Override
    public final void run() {
        CategoryManager.CategoryLoadResult result = manager.readLocalCategories();
        CategoryManager manager = this.manager;
        Message msg = manager.mainHandler.obtainMessage(100);
        msg.obj = result;
        manager.mainHandler.sendMessage(msg);
        return;
    }
}
