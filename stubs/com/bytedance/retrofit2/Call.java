// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): one request to a service method, run now (execute) or on the executor (enqueue).
package com.bytedance.retrofit2;

import java.io.IOException;

public interface Call<T> extends Cloneable {
    ApiResponse<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();

    boolean isCanceled();

    Call<T> clone();
}
