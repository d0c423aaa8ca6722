/*
 * Wraps a call that yields a raw ENTITY and exposes it as a call that yields MODEL, running the
 * subclass's convert on each response. The constructor builds the underlying call through
 * createCall and wraps the given callback in a ConvertingCallback. execute, enqueue and reenqueue
 * all route results through convert. With no underlying call, each operation does nothing or
 * returns null.
 */
package com.ss.android.topic.request;

import com.bytedance.retrofit2.ApiResponse;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.client.Header;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public abstract class ConvertingCall<ENTITY, MODEL> implements Call<MODEL> {

    private Callback<ENTITY> callback;
    private Call<ENTITY> call;
    private String url;

    public ConvertingCall(String url, Map<String, String> headers, Callback<MODEL> callback) {
        this.url = url;
        // createCall runs from the base constructor before any subclass field is set, so an
        // implementation must rely only on its arguments.
        this.call = createCall(url, headers);
        this.callback = wrapCallback(callback);
    }

    /** A copy over an already made call (see clone): createCall is not run. */
    protected ConvertingCall(Call<ENTITY> call, String url, Callback<MODEL> callback) {
        this.url = url;
        this.call = call;
        this.callback = wrapCallback(callback);
    }

    public abstract Call<ENTITY> createCall(String url, Map<String, String> headers);

    /**
     * A null map gives an empty list, and the headers follow the map's iteration order.
     */
    public static java.util.List<Header> buildHeaders(Map<String, String> headers) {
        java.util.List<Header> list = new java.util.ArrayList<>();
        if (headers != null) {
            Iterator<? extends Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                list.add(new Header(entry.getKey(), entry.getValue()));
            }
        }
        return list;
    }

    private Callback<ENTITY> wrapCallback(final Callback<MODEL> callback) {
        return new ConvertingCallback(this, callback);
    }

    @Override
    public final ApiResponse<MODEL> execute() throws IOException {
        ApiResponse<MODEL> response = null;
        if(call != null) {
            ApiResponse<ENTITY> originResponse = call.execute();
            // The raw response is kept, and only the body is replaced by its converted form.
            response = ApiResponse.success(convert(originResponse.body), originResponse.raw);
        }
        return response;
    }

    public abstract MODEL convert(ENTITY entity);

    @Override
    public final void enqueue(final Callback<MODEL> callback) {
        if(call != null) {
            // Each enqueue gets a fresh wrapper around the caller's callback, and the callback
            // stored at construction stays untouched.
            Callback<ENTITY> wrapped = wrapCallback(callback);
            call.enqueue(wrapped);
        }
    }

    @Override
    public final void cancel() {
        if(call != null)
            call.cancel();
    }

    @Override
    public final boolean isCanceled() {
        // With no underlying call, this counts as already canceled.
        return call == null? true : call.isCanceled();
    }


    /**
     * A new call of the same request (the underlying call cloned) converted the same way. The
     * original callback is not carried over.
     */
    @Override
    public final Call<MODEL> clone() {
        return new ClonedCall<ENTITY, MODEL>(this, call != null ? call.clone() : null, url);
    }

    /**
     * Enqueues again using the callback captured at construction, not any callback passed later to
     * enqueue.
     */
    public final void reenqueue() {
        if(call != null) {
            call.enqueue(callback);
        }
    }
}
