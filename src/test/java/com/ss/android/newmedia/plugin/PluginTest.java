package com.ss.android.newmedia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.bytedance.common.plugin.PluginRegistry;
import com.bytedance.common.plugin.faces.LiteProxy;
import com.bytedance.common.plugin.framework.PluginManager;
import com.bytedance.common.plugin.framework.model.PluginFaceCheck;
import com.bytedance.common.plugin.framework.update.PluginUpdateHelper;
import com.bytedance.common.plugin.framework.util.PluginUtil;
import com.ss.android.article.lite.AppStart;

import org.junit.Test;

import java.io.File;

import apiserver.ApiServer;

/**
 * Job 21, plug-ins: at the start the plug-in config is fetched from the server; its record (data.json
 * "plugins": the lite plug-in) is kept, its apk downloaded, checked against the md5 and copied into the
 * plug-in dir; the proxy answers for the plug-in (its defaults while no plug-in code is loaded).
 */
public class PluginTest extends AppStart {

    private static final String LITE = "com.bytedance.common.plugin.lite";

    @Test
    public void pluginConfigIsFetchedRecordedAndInstalledProxyAnswers() throws Exception {
        start();

        assertTrue("no plug-in config request",
                runUntil(() -> !server().requests("/site/download/app/pl/").isEmpty(), WAIT_MS));
        ApiServer.LoggedRequest config = server().requests("/site/download/app/pl/").get(0);
        assertEquals(200, config.status);
        // A placeholder base URL lets Uri parse the logged query string. Only the presence of
        // launch_count is checked.
        assertNotNull(Uri.parse("http://h/?" + config.query).getQueryParameter("launch_count"));

        // the record, as the app keeps it: its update list and plug-in items
        assertTrue("plug-in record not kept", runUntil(() -> PluginUpdateHelper.getUpdatePlugin(LITE) != null, WAIT_MS));
        PluginFaceCheck record = PluginUpdateHelper.getUpdatePlugin(LITE);
        assertEquals("com.bytedance.common.plugin.faces.LiteProxy", record.proxyClass);
        assertEquals(Integer.valueOf(1), record.versionCode);
        assertNotNull(PluginRegistry.findPluginItem(LITE));

        // its apk: downloaded from the server, matching the md5, copied to <plugin dir>/<pkg>/apk/<pkg>.apk
        File apk = new File(PluginManager.getPluginDir() + "/" + LITE + "/apk/" + LITE + ".apk");
        // Download and copy finish later, so the test polls for the file.
        boolean copied = runUntil(apk::isFile, WAIT_MS);
        assertTrue("plug-in apk not installed; requests " + server().requests("/download/"), copied);
        // The copied file must match the md5 in the record, not just exist.
        assertEquals(record.apkMd5, PluginUtil.fileToMD5(apk));
        assertEquals(200, server().requests("/download/plugin/lite-1.apk").get(0).status);
        assertTrue(record.isReady());

        // the proxy answers the app's calls (its defaults: no plug-in code runs here)
        assertTrue(LiteProxy.inst().getHttpCommonParams().isEmpty());
        assertEquals(Boolean.TRUE, LiteProxy.inst().check(LITE));
        // The apk is in place, but no plug-in code is loaded, so the lite plug-in does not count
        // as installed.
        assertFalse(PluginInstaller.isLitePluginInstalled());
    }
}
