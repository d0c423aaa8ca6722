// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): runs an enqueued call on the executor and hands the result to its callback on the main thread.
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

public final class CallRunnable<T> implements Runnable {
    private static Handler mainHandler;

    public final Call<T> call;
    private final Callback<T> callback;

    public CallRunnable(Call<T> call, Callback<T> callback) {
        this.call = call;
        this.callback = callback;
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    @Override
    public void run() {
        ApiResponse<T> response = null;
        Throwable error = null;
        try {
            response = call.execute();
        } catch (HttpCall.InterceptorException e) {
            error = e.getCause();
        } catch (Throwable t) {
            error = t;
        }
        if (callback == null) {
            return;
        }
        final ApiResponse<T> r = response;
        final Throwable e = error;
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    callback.onFailure(call, e);
                } else {
                    callback.onResponse(call, r);
                }
            }
        });
    }
}
