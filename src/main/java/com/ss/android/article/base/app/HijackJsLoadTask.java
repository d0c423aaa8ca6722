/*
 * Reads a detect.js file on a BaseTask and stores its text in the shared HijackJsConfig, tagging
 * it with that config's savedMd5 so that loadIfChanged can tell later whether the text matches the
 * current download. The config's loading flag is cleared at the end whether or not the read
 * succeeded.
 */
package com.ss.android.article.base.app;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.frameworks.baselib.network.dispatcher.BaseTask;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;

import java.io.File;
import java.io.FileNotFoundException;

final class HijackJsLoadTask extends BaseTask {

    private String path;

    private JsConfigManager.HijackJsConfig hijackConfig;

    HijackJsLoadTask(JsConfigManager.HijackJsConfig config, String name, IRequest.Priority priority, String jsPath) {
        super(name, priority);
        hijackConfig = config;
        path = jsPath;
    }

    @Override
    public final void run() {
        super.run();
        try {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debugWithTag("hijack", "LoadHijackJsThread start");
            }
            File file = new File(path);
            // A missing path or a directory throws into the catch, so content keeps its previous
            // value.
            if (!file.exists() || !file.isFile()) {
                throw new FileNotFoundException(file.getAbsolutePath());
            }
            byte[] bytes = android.support.a.a.AppHelpers.readFully(android.support.a.a.AppHelpers.openInputStream(file));
            String json = new String(bytes);
            synchronized (HijackJsLoadTask.this) {
                hijackConfig.content = json;
                hijackConfig.contentMd5 = hijackConfig.savedMd5;
            }
        } catch (Throwable err) {
            err.printStackTrace();
        }
        // This runs after the catch, so a failed read still lets loadIfChanged start another
        // attempt.
        hijackConfig.loading.getAndSet(false);
    }

}
