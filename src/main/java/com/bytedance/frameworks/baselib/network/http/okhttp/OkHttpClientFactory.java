/*
 * Builds and caches one OkHttpClient per factory, with fixed pool and timeout settings, the custom
 * DNS resolver, both cookie and host interceptors, and a protocol list chosen by a static mode.
 * getClient runs under the HttpConfig class lock, so creating and rebuilding the client never
 * overlap. setProtocolMode can set the mode only once. The next getClient then applies it, either
 * to a new client or by rebuilding the cached one, and marks it as applied.
 */
package com.bytedance.frameworks.baselib.network.http.okhttp;

import com.bytedance.frameworks.baselib.network.http.HttpConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public final class OkHttpClientFactory {
	
	private OkHttpClient client;
	
	// 0 = not set, 1 = HTTP/2, 2 = SPDY, 3 = HTTP/1.1 only, 4 = already applied
	private static int protocolMode;
	
	public static void setProtocolMode(int mode) {
		// Only the first positive mode is kept. Later calls, including any call after the mode has
		// been applied (4), are ignored.
		if (mode > 0 && protocolMode == 0) {
			protocolMode = mode;
		}
	}
	
	private static void configureProtocols(OkHttpClient.Builder builder) {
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
			// Setting 4 stops getClient from reconfiguring again. HTTP/1.1 is always appended, so
			// mode 3 gives [HTTP/1.1] and the default gives [HTTP/2, SPDY/3, HTTP/1.1].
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
			// SPDY/3 is stripped before the list reaches the builder, so mode 2 ends up as
			// [HTTP/1.1] and the default as [HTTP/2, HTTP/1.1].
			if (protocols.contains(Protocol.SPDY_3)) {
				protocols.remove(Protocol.SPDY_3);
			}
			builder.protocols(Collections.unmodifiableList(protocols));
		}
	}
	
	public OkHttpClient getClient() {
		HttpConfig.ensureInitialized();
		synchronized (HttpConfig.class) {
			if (client != null) {
				OkHttpClient client = this.client;
				if (protocolMode > 0
						&& protocolMode < 4
						&& client != null) {
					OkHttpClient.Builder newBuilder = client.newBuilder();
					OkHttpClientFactory.configureProtocols(newBuilder);
					this.client = newBuilder.build();
				}
				return this.client;
			}
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			if (protocolMode > 0
					&& protocolMode < 4) {
				OkHttpClientFactory.configureProtocols(builder);
			}
			// Up to 15 idle connections are kept for 180 s each, and connect, read and write each
			// time out after 15 s.
			builder.connectionPool(new ConnectionPool(15, 180000L, TimeUnit.MILLISECONDS));
			builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
			builder.readTimeout(15000L, TimeUnit.MILLISECONDS);
			builder.writeTimeout(15000L, TimeUnit.MILLISECONDS);
			// As a network interceptor it runs after a connection exists, so it can read the
			// route's socket address.
			builder.addNetworkInterceptor(new RemoteAddressInterceptor());
			builder.dns(new DnsResolver());
			// OkHttp's own cookie jar is disabled because cookies go through CookieInterceptor
			// instead.
			builder.cookieJar(CookieJar.NO_COOKIES);
			builder.addInterceptor(new HostSettingInterceptor());
			builder.addInterceptor(new CookieInterceptor());
			this.client = builder.build();
		}
		return this.client;
	}
}
