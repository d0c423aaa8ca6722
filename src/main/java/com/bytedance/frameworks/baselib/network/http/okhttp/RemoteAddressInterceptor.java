package com.bytedance.frameworks.baselib.network.http.okhttp;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.reflect.Reflector;

import java.io.IOException;
import java.net.InetSocketAddress;

import okhttp3.ad;
import okhttp3.ag;
import okhttp3.aj;
import okhttp3.k;
import okhttp3.y;

final class RemoteAddressInterceptor implements y {

	@Override
	public ag a(y.a chain) throws IOException {
		// Remains null when there is no connection or route; then no header is added and the
		// exception message is not changed.
		InetSocketAddress addr = null;
		ad request = chain.d;
		// Logging and route lookup failures are swallowed so they never block the request.
		try {
			k conn = chain.c;
			aj route = conn != null ? conn.a() : null;
			if (route != null) {
				addr = route.c;
			}
			if (LogUtil.isDebugEnabled()) {
				LogUtil.debugWithTag("OkHttp3Builder", "-call- get res - "
						+ " req: " + request.hashCode() + " conn: " + conn + " route: " + route + " addr: " + addr);
			}
		} catch (Throwable e) {
		}
		
		try {
			ag response = chain.a(request);
			if (addr != null) {
				try {
					ag.a newBuilder = response.a();
					// Failure to add the header leaves the response as it came from the chain.
					newBuilder.a("x-snssdk.remoteaddr", addr.getAddress().getHostAddress());
					response = newBuilder.a();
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
			throw e;
		}
	}
	
}
