package com.bytedance.common.plugin.interfaces.pushmanager;

/** Keys of the device ids map the push service is given. */
public final class PushCommonConstants {
    /**
     * PushSetting saves and reads the device ids under exactly these keys, so renaming one loses
     * the stored value.
     */
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_INSTALL_ID = "install_id";
    public static final String KEY_OPENUDID = "openudid";
    public static final String KEY_CLIENTUDID = "clientudid";

    private PushCommonConstants() {
    }
}
