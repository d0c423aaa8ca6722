/*
 * Process-wide singleton that exposes setAdapter and forwards it, with its declared parameter
 * type, to the inherited mopAction under a MopAgent annotation naming a plugin package.
 */
package com.bytedance.common.plugin.faces;

import com.bytedance.common.plugin.baseface.BaseProxy;
import com.bytedance.common.plugin.mop.MopAgent;
import com.bytedance.common.plugin.mop.TargetType;
import com.bytedance.frameworks.baselib.network.http.cronet.ICronetDepend;

public class CronetProxy extends BaseProxy {
    /**
     * volatile makes the double-checked locking in inst() publish a fully constructed instance to
     * threads that skip the lock.
     */
    private static volatile CronetProxy sInstance = null;

    public static CronetProxy inst() {
        if (sInstance == null) {
            synchronized (CronetProxy.class) {
                if (sInstance == null) {
                    sInstance = new CronetProxy();
                }
            }
        }
        return sInstance;
    }

    private CronetProxy() {
    }

    @MopAgent(targetType = TargetType.Plugin, packageName = "com.bytedance.common.plugin.cronet")
    public void setAdapter(ICronetDepend iCronetDepend) {
        mopAction(new Class[]{ICronetDepend.class}, iCronetDepend);
    }
}
