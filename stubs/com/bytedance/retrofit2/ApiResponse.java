// Stands in for the maker's HTTP client library (com.bytedance.retrofit2, a retrofit-style
// service layer): the response a call returns.
package com.bytedance.retrofit2;

public class ApiResponse<T> extends Response<T> {

    public ApiResponse(com.bytedance.retrofit2.client.Response raw, T body) {
        super(raw, body);
    }

    public static <T> ApiResponse<T> success(T body, com.bytedance.retrofit2.client.Response raw) {
        return new ApiResponse<>(raw, body);
    }
}
