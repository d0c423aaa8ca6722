package com.bytedance.common.plugin.mop;

/** Where a MopAgent method's call goes: to the plugin loaded for its proxy. */
public enum TargetType {
    /**
     * The only value, and MopAgent's default.
     */
    Plugin
}
