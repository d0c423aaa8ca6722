package com.bytedance.frameworks.baselib.network.http;

/**
 * The timing record of one HTTP request (ms timestamps and byte counts) and the response it got.
 * A factory installed by the network layer makes the records.
 */
public class BaseHttpRequest<T extends BaseNetworkResponse> {

    public interface Factory {
        BaseHttpRequest create();
    }

    /**
     * Not volatile. newRequest reads it once into a local, so the null check and create() use the
     * same factory.
     */
    protected static Factory factory;

    public String url;
    public T response;
    public long requestStart;
    public long responseBack;
    public long completeReadResponse;
    public long requestEnd;
    public int recycleCount;
    /**
     * -1 means the phase was not timed, which keeps it apart from a measured 0 ms.
     */
    public long timingDns = -1;
    public long timingConnect = -1;
    public long timingSsl = -1;
    public long timingSend = -1;
    public long timingWaiting = -1;
    public long timingReceive = -1;
    public long timingTotal = -1;
    public boolean isSocketReused;
    public long totalSendBytes;
    public long totalReceivedBytes;
    public String remoteIp;

    /** A new record from the installed factory, or a plain one when none is installed. */
    public static BaseHttpRequest newRequest() {
        Factory f = factory;
        return f != null ? f.create() : new BaseHttpRequest();
    }
}
