package com.ss.android.newmedia.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bytedance.frameworks.base.service.ServiceManager;
import com.ss.android.AppHost;

/**
 * A link inside feedback text that opens its url with an ACTION_VIEW intent.
 */
public final class UrlClickSpan extends ClickableSpan {
	private String url;

	public UrlClickSpan(String url) {
		this.url = url;
	}

	@Override
	public final void onClick(View widget) {
		if (!android.support.a.a.AppHelpers.isEmpty(this.url)) {
			Uri uri = Uri.parse(this.url);
			Context context = widget.getContext();
			if (context != null && uri != null) {
				// An sslocal url is rewritten to the app's own scheme, e.g. "snssdk" plus the app
				// id, and then parsed again.
				if ("sslocal".equals(uri.getScheme())) {
					AppHost appHost = ServiceManager.getService(AppHost.class);
					if (appHost != null) {
						String scheme = "snssdk" + appHost.getAppId();
						this.url = this.url.replaceFirst("sslocal", scheme);
					}

					uri = Uri.parse(this.url);
				}

				// When no activity can handle the intent, the exception is swallowed and the click
				// does nothing.
				try {
					Intent intent = new Intent("android.intent.action.VIEW", uri);
					intent.putExtra("com.android.browser.application_id", context.getPackageName());
					context.startActivity(intent);
				} catch (Exception tr) {
					return;
				}

			}
		}
	}
}
