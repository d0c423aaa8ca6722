// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): the answer to an enqueued call, delivered on the main thread.
package com.bytedance.retrofit2;

public interface Callback<T> {
    void onResponse(Call<T> call, ApiResponse<T> response);

    void onFailure(Call<T> call, Throwable t);
}
