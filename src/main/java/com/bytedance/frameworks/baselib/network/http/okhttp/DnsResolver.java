/*
 * Resolves host names for OkHttp through the host resolver from HttpConfig when that feature is
 * enabled. It falls back to system DNS when the feature is off, or when the resolver is absent,
 * throws, or returns no addresses.
 */
package com.bytedance.frameworks.baselib.network.http.okhttp;

import com.bytedance.frameworks.baselib.network.http.HttpConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

final class DnsResolver implements Dns {

	@Override
	public List<InetAddress> lookup(String hostname) throws UnknownHostException {
		if (!HttpConfig.isHostResolverEnabled()) {
			return Dns.SYSTEM.lookup(hostname);
		}
		List<InetAddress> list = null;
		try {
			HttpConfig.HostResolver resolver = HttpConfig.getHostResolver();
			if (resolver != null) {
				list = resolver.resolve(hostname);
			}
		} catch (Exception e) {
		}
		
		// fall back to the system resolver
		if (list == null || list.isEmpty()) {
			list = Dns.SYSTEM.lookup(hostname);
		}
		
		return list;
	}

}
