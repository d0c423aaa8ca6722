/*
 * Bridges OkHttp calls to the process-wide java.net.CookieHandler. Before the request goes down
 * the chain, it asks the default handler for cookie headers for the request URI and writes them
 * onto the request. After the response comes back, it hands all response headers to the handler to
 * store. If no default handler is set, the request and response pass through unchanged. Failures
 * while loading or saving are logged or printed and never stop the call.
 */
package com.bytedance.frameworks.baselib.network.http.okhttp;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.platform.Platform;

public final class CookieInterceptor implements Interceptor {

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		Request request = chain.request();
		URI uri = request.url().uri();
		CookieHandler cookieHandler = CookieHandler.getDefault();
		if (cookieHandler != null) {
			try {
				// CookieHandler.get takes a multi-valued header map, so each request header name
				// is copied with all of its values.
				Map<String, List<String>> requestHeaders = new HashMap<String, List<String>>(); 
				Headers headers = request.headers();
				if (headers != null) {
					Set<String> keys = headers.names();
					if (keys != null) {
						for (String key : keys) {
							requestHeaders.put(key, headers.values(key));
						}
					}
				}
				Map<String, List<String>> addHeaders = null;
				try {
					addHeaders = cookieHandler.get(uri, requestHeaders);
				} catch (IOException e) {
					Platform.get().log(5, "Loading cookies failed for " + uri.resolve("/..."), e);
				}
				// The request is rebuilt only when the handler returned a non-empty map; otherwise
				// the original request is sent as it was.
				if (addHeaders != null && addHeaders.size() > 0) {
					Request.Builder newBuilder = request.newBuilder();
					for (Map.Entry<String, List<String>> entry : addHeaders.entrySet()) {
						String key = entry.getKey();
						StringBuilder sb = new StringBuilder();
						// Only these three header names are applied, compared case-insensitively,
						// and any other header the handler returns is ignored. Values are joined
						// with "; ", so ["a=1", "b=2"] becomes "a=1; b=2". header() replaces an
						// existing value of that name rather than adding a second one.
						if ("X-SS-Cookie".equalsIgnoreCase(key)
								|| "Cookie".equalsIgnoreCase(key)
								|| "Cookie2".equalsIgnoreCase(key)) {
							int count = 0;
							// An empty value list sets nothing, which leaves any existing header
							// of that name intact.
							if (!entry.getValue().isEmpty()) {
								for (String value : entry.getValue()) {
									if (count > 0) {
										sb.append("; ");
									}
									sb.append(value);
									count++;
								}
								newBuilder.header(key, sb.toString());
							}
						}
					}
					request = newBuilder.build();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		Response response = chain.proceed(request);
		
		if (cookieHandler != null) {
			try {
				// Every response header is passed to the handler, not only Set-Cookie, and the
				// handler decides what to store.
				Map<String, List<String>> responseHeaders = new HashMap<String, List<String>>();
				Headers headers = response.headers();
				if (headers != null) {
					Set<String> keys = headers.names();
					if (keys != null) {
						for (String key : keys) {
							responseHeaders.put(key, headers.values(key));
						}
					}
				}
				try {
					cookieHandler.put(uri, responseHeaders);
				} catch (IOException e) {
					Platform.get().log(5, "Saving cookies failed for " + uri.resolve("/..."), e);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		
		return response;
	}
	
}
