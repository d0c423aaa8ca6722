/*
 * Records the socket address of the connection's route and attaches its IP to the outcome of the
 * call. On success the IP is added as an extra response header; on failure it is put in front of
 * the IOException message. Errors while reading the route or rewriting are swallowed, so apart
 * from these additions the call behaves as it would without this interceptor.
 */
package com.bytedance.frameworks.baselib.network.http.okhttp;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.reflect.Reflector;

import java.io.IOException;
import java.net.InetSocketAddress;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

final class RemoteAddressInterceptor implements Interceptor {

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		InetSocketAddress addr = null;
		Request request = chain.request();
		try {
			Connection conn = chain.connection();
			Route route = conn != null ? conn.route() : null;
			if (route != null) {
				addr = route.socketAddress();
			}
			if (LogUtil.isDebugEnabled()) {
				LogUtil.debugWithTag("OkHttp3Builder", "-call- get res - "
						+ " req: " + request.hashCode() + " conn: " + conn + " route: " + route + " addr: " + addr);
			}
		} catch (Throwable e) {
		}
		
		try {
			Response response = chain.proceed(request);
			if (addr != null) {
				try {
					Response.Builder newBuilder = response.newBuilder();
					newBuilder.addHeader("x-snssdk.remoteaddr", addr.getAddress().getHostAddress());
					response = newBuilder.build();
				} catch (Throwable e) {
				}
			}
			return response;
		} catch (IOException e) {
			if (addr != null) {
				try {
					// prefix the exception message with the remote host address
					String oldMsg = e.getMessage();
					StringBuilder sb = new StringBuilder();
					sb.append(addr.getAddress().getHostAddress()).append("|").append(oldMsg == null ? "null" : oldMsg);
					Reflector.with(e).set("detailMessage", sb.toString());
				} catch (Throwable e1) {
					e1.printStackTrace();
				}
			}
			// The same exception object is rethrown whether or not the rewrite succeeded.
			throw e;
		}
	}
	
}
