/*
 * Tries to load three push classes by name, and logs a warning for any that fails instead of
 * throwing. A load failure shows up in the log without crashing the caller.
 */
package com.bytedance.common.plugin.interfaces.pushmanager.classhandle;

import com.bytedance.common.utility.LogUtil;

/** Checks early that the push classes load, so a broken class loader shows up in the log. */
public final class PushClassTest {
    private PushClassTest() {
    }

    private static void test(String className) {
        try {
            // Class.forName also runs static initialisers, so initialiser errors are caught and
            // logged too, since the catch takes any Throwable.
            Class.forName(className);
        } catch (Throwable t) {
            LogUtil.warnWithTag("PushClassTest", "can't load " + className + ": " + t);
        }
    }

    public static void testPushClass() {
        test("com.bytedance.common.plugin.interfaces.pushmanager.client.SsPushManager");
    }

    public static void testPushServiceClass() {
        test("com.bytedance.common.plugin.interfaces.pushmanager.setting.PushSetting");
    }

    public static void testMainClass() {
        test("com.bytedance.common.plugin.interfaces.pushmanager.client.SsRedbadgeManager");
    }
}
