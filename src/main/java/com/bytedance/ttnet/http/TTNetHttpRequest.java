/*
 * A request typed to NetworkResponse that carries retry and backup-URL flags. installFactory sets
 * the inherited static factory so that BaseHttpRequest creates instances of this class.
 */
package com.bytedance.ttnet.http;

import com.bytedance.frameworks.baselib.network.http.BaseHttpRequest;

public final class TTNetHttpRequest extends BaseHttpRequest<NetworkResponse> {
    public boolean retryOnFailure = false;
    public String backupUrl = null;
    public boolean useBackupUrl = false;

    public static void installFactory() {
        factory = new RequestFactory();
    }
}
