package com.ss.android.splashad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.ss.android.article.lite.AppStart;
import com.ss.android.article.lite.activity.SplashActivity;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.activity.browser.BrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import apiserver.ApiServer;

/** Job 19, the splash ad: fetched from the server at the start, its image preloaded, shown by the next splash, its click opens its page. */
public class SplashAdTest extends AppStart {

    @Test
    public void splashAdIsFetchedPreloadedShownAndOpensItsPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        onWifi(app);
        start();

        // The fetch of the splash ads, with the screen it is for.
        assertTrue("no splash ad request", runUntil(() -> !server().requests("/service/14/app_ad/").isEmpty(), WAIT_MS));
        ApiServer.LoggedRequest fetch = server().requests("/service/14/app_ad/").get(0);
        assertEquals(200, fetch.status);
        // The logged query has no scheme or host, so it is put behind a placeholder URL for Uri to
        // parse its parameters.
        Uri query = Uri.parse("http://h/?" + fetch.query);
        assertNotNull("display_density in " + fetch.query, query.getQueryParameter("display_density"));
        assertEquals("wifi", query.getQueryParameter("access"));

        // The server's ad (data.json "splash": id 3001, 720x1280, a web page) is kept and its image preloaded.
        SplashAdManager manager = SplashAdManager.getInstance(app);
        // The ad list can fill before its image arrives, so the wait needs both: a first ad, and
        // that ad's image ready in the manager.
        boolean preloaded = runUntil(() -> !manager.splashData.splashAds.isEmpty()
                && manager.isImageReady(manager.splashData.splashAds.get(0).image), WAIT_MS);
        assertTrue("splash image not preloaded: ads " + manager.splashData.splashAds.size() + ", requests "
                + server().requests("/image/"), preloaded);
        SplashAdManager.SplashAd ad = manager.splashData.splashAds.get(0);
        assertEquals(3001, ad.id);
        assertEquals("Splash ad 1", ad.webTitle);
        // The preload fetched the image under the ad's id, so at least one such request was
        // logged.
        assertFalse(server().requests("/image/splash_3001").isEmpty());

        // The next start shows it: the image and the skip button.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Cleared so the activity read after the click is the click's, not one left over from the
        // first start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // setup() runs create, start and resume, so the splash picks its ad as a launcher start
        // would.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ImageView image = splash.findViewById(R.id.a38);
        assertTrue("splash ad image not shown",
                runUntil(() -> image.getVisibility() == View.VISIBLE && image.getDrawable() != null, WAIT_MS));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.a3b).getVisibility());

        // Its click opens the ad's page in the browser.
        image.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the click opened nothing", next);
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ad.webUrl, next.getDataString());
        assertTrue(next.getDataString(), next.getDataString().endsWith("/page/splash_3001.html"));
        assertEquals("Splash ad 1", next.getStringExtra("title"));
    }

    /** The device is on Wi-Fi (the splash ad preloads there only). */
    static void onWifi(Context app) {
        // The fetch reports this network, which is why its access parameter is "wifi".
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // and its storage (where the ads are cached) is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }
}
