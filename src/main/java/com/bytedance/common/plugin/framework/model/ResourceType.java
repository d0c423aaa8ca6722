/*
 * Tells plugin resources from app resources by a fixed integer, 1 or 2, read through getTypeValue.
 */
package com.bytedance.common.plugin.framework.model;

public enum ResourceType {
    PLUGIN(1),
    APP(2);

    final int mTypeValue;

    ResourceType(int val) {
        mTypeValue = val;
    }

    public final int getTypeValue() {
        return mTypeValue;
    }

}
