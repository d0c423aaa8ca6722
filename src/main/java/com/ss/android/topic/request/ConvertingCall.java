package com.ss.android.topic.request;

import com.bytedance.retrofit2.b_2;
import com.bytedance.retrofit2.d;
import com.bytedance.retrofit2.z;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * Adapts a call that yields ENTITY into one that yields MODEL, running convert on every result,
 * whether it was fetched synchronously or delivered through a callback.
 */
public abstract class ConvertingCall<ENTITY, MODEL> implements b_2<MODEL> {

    private d<ENTITY> callback;
    private b_2<ENTITY> call;
    private String url;

    /**
     * createCall runs inside the constructor, before any subclass fields are assigned, so an
     * override must not read its own subclass state.
     */
    public ConvertingCall(String url, Map<String, String> headers, d<MODEL> callback) {
        this.url = url;
        this.call = createCall(url, headers);
        this.callback = wrapCallback(callback);
    }

    public abstract b_2<ENTITY> createCall(String url, Map<String, String> headers);

    public static com.bytedance.retrofit2.b.a buildHeaders(Map<String, String> headers) {
        com.bytedance.retrofit2.b.a list = new com.bytedance.retrofit2.b.a();
        if (headers != null) {
            Iterator<? extends Map.Entry<String, String>> iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                list.a(entry.getKey(), entry.getValue());
            }
        }
        return list;
    }

    private d<ENTITY> wrapCallback(final d<MODEL> callback) {
        return new ConvertingCallback(this, callback);
    }

    /**
     * Returns null when createCall returned null. Otherwise the converted body is paired with the
     * original response's a field.
     */
    @Override
    public final z<MODEL> a() throws IOException {
        z<MODEL> response = null;
        if(call != null) {
            z<ENTITY> originResponse = call.a();
            response = z.a(convert(originResponse.b), originResponse.a);
        }
        return response;
    }

    public abstract MODEL convert(ENTITY entity);

    /**
     * Each call wraps the given callback again. The callback stored at construction is used only
     * by reenqueue.
     */
    @Override
    public final void a(final d<MODEL> callback) {
        if(call != null) {
            d<ENTITY> wrapped = wrapCallback(callback);
            call.a(wrapped);
        }
    }

    @Override
    public final void b() {
        if(call != null)
            call.b();
    }

    /**
     * With no underlying call this reports true.
     */
    @Override
    public final boolean c() {
        return call == null? true : call.c();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return d();
    }

    /**
     * The copy keeps only the url. Headers and the original callback are not carried over.
     */
    @Override
    public final b_2<MODEL> d() {
        return new ClonedCall(url);
    }

    /**
     * Enqueues again using the callback captured at construction, not any callback passed later to
     * a(d).
     */
    public final void reenqueue() {
        if(call != null) {
            call.a(callback);
        }
    }
}
