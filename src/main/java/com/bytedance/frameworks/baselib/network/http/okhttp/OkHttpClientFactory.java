package com.bytedance.frameworks.baselib.network.http.okhttp;

import com.bytedance.frameworks.baselib.network.http.HttpConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Protocol;
import okhttp3.aa;
import okhttp3.l;
import okhttp3.p;

public final class OkHttpClientFactory {
	
	private aa client;
	
	// 0 = not set, 1 = HTTP/2, 2 = SPDY, 3 = HTTP/1.1 only, 4 = already applied
	private static int protocolMode;
	
	/**
	 * Only the first positive mode is kept; later calls are ignored while the mode is nonzero,
	 * including after it becomes 4.
	 */
	public static void setProtocolMode(int mode) {
		if (mode > 0 && protocolMode == 0) {
			protocolMode = mode;
		}
	}
	
	/**
	 * Sets mode 4 whenever a builder is passed, so the protocol list is applied to at most one
	 * client build. HTTP/1.1 is always appended, and SPDY_3 is removed before assignment, so mode
	 * 2 ends as HTTP/1.1 only.
	 */
	private static void configureProtocols(aa.a builder) {
		if (builder != null) {
			List<Protocol> list = new ArrayList<>();
			switch (protocolMode) {
			case 1:
				list.add(Protocol.HTTP_2);
				break;
			case 2:
				list.add(Protocol.SPDY_3);
				break;
			case 3:
				break;
			default:
				list.add(Protocol.HTTP_2);
				list.add(Protocol.SPDY_3);
				break;
			}
			// Marking the mode applied here stops getClient from rebuilding the client on later
			// calls.
			protocolMode = 4;
			list.add(Protocol.HTTP_1_1);
			list = Collections.unmodifiableList(list);
			List<Protocol> protocols = new ArrayList<>(list);
			if (!protocols.contains(Protocol.HTTP_1_1)) {
				throw new IllegalArgumentException(
						"protocols doesn't contain http/1.1: " + protocols);
			}
			if (protocols.contains(Protocol.HTTP_1_0)) {
				throw new IllegalArgumentException(
						"protocols must not contain http/1.0: " + protocols);
			}
			if (protocols.contains(null)) {
				throw new IllegalArgumentException("protocols must not contain null");
			}
			if (protocols.contains(Protocol.SPDY_3)) {
				protocols.remove(Protocol.SPDY_3);
			}
			builder.c = Collections.unmodifiableList(protocols);
		}
	}
	
	public aa getClient() {
		HttpConfig.ensureInitialized();
		synchronized (HttpConfig.class) {
			if (client != null) {
				aa client = this.client;
				// An existing client is rebuilt once when a mode was set after it was created;
				// modes 0 and 4 return it unchanged.
				if (protocolMode > 0
						&& protocolMode < 4
						&& client != null) {
					aa.a newBuilder = client.a();
					OkHttpClientFactory.configureProtocols(newBuilder);
					this.client = newBuilder.a();
				}
				return this.client;
			}
			aa.a builder = new aa.a();
			if (protocolMode > 0
					&& protocolMode < 4) {
				OkHttpClientFactory.configureProtocols(builder);
			}
			// Pool of 15 idle connections kept for 180000 ms (3 minutes); the three timeouts are
			// 15000 ms (15 seconds) each.
			builder.s_2 = new l(15, 180000L, TimeUnit.MILLISECONDS);
			builder.a(15000L, TimeUnit.MILLISECONDS);
			builder.b(15000L, TimeUnit.MILLISECONDS);
			builder.c(15000L, TimeUnit.MILLISECONDS);
			// The remote address interceptor goes into f and the cookie interceptor into e, so the
			// two are kept in separate builder lists.
			builder.f.add(new RemoteAddressInterceptor());
			builder.t = new DnsResolver();
			builder.i = p.a;
			builder.e.add(new CookieInterceptor());
			this.client = builder.a();
		}
		return this.client;
	}
}
