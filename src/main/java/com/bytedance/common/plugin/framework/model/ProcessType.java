/*
 * Process kinds, each tagged with a distinct power-of-two value (1, 2, 4) that getTypeValue
 * returns.
 */
package com.bytedance.common.plugin.framework.model;

public enum ProcessType {

    // 数字表示权限层次
    OTHER(1),
    WORK(2),
    MAIN(4);

    final int mTypeValue;

    ProcessType(int val) {
        mTypeValue = val;
    }

    public final int getTypeValue() {
        return mTypeValue;
    }
}
