/*
 * Browser fragment that runs each url it loads, through loadUrl or prepareUrl, through
 * appendCommonParams first. That method appends the common request parameters and a
 * common_params_tag marker, but only when the feature is enabled in AppSettings2, the url's host
 * matches one of the configured hosts, and the marker is not yet present, so a url is tagged at
 * most once.
 */
package com.ss.android.article.base.feature.category.activity;

import android.net.Uri;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.newmedia.browser.BrowserFragment;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public final class ParamBrowserFragment extends BrowserFragment
{

    // appends the common request params to urls whose host is in the configured list
    public static String appendCommonParams(String s)
    {
        // A null or empty url, a disabled setting or an empty host list leave the url unchanged;
        // exceptions such as malformed host JSON are printed, not thrown.
        if (!android.support.a.a.AppHelpers.isEmpty(s))
        {
            AppSettings2 appsettings2 = AppSettings2.getInstance();
            if (appsettings2.commonParamsEnabled)
            {
                try
                {
                    String hosts = appsettings2.commonParamsHosts;
                    ArrayList<String> arraylist = new ArrayList<>();
                    if (!android.support.a.a.AppHelpers.isEmpty(hosts))
                    {
                        // commonParamsHosts holds a JSON array of domain strings; optString turns
                        // non-string entries into their string form.
                        JSONArray jsonarray = new JSONArray(hosts);
                        for (int i = 0; i < jsonarray.length(); i++)
                        {
                            arraylist.add(jsonarray.optString(i));
                        }
                    }
                    if (arraylist.size() > 0)
                    {
                        String host = Uri.parse(s).getHost();
                        boolean hostMatched = false;
                        if (!android.support.a.a.AppHelpers.isEmpty(host))
                        {
                            Iterator<String> iterator = arraylist.iterator();
                            while (iterator.hasNext())
                            {
                                if (hostMatches(host, iterator.next()))
                                {
                                    hostMatched = true;
                                    break;
                                }
                            }
                        }
                        // The marker check stops a url that already carries the params from
                        // getting them twice when it passes through here again.
                        if (hostMatched && !s.contains("common_params_tag"))
                        {
                            // A '?' after the first character means a query already exists, so
                            // params join with '&'; e.g. .../p?x=1 becomes .../p?x=1&..., while
                            // .../p becomes .../p?....
                            if (s.indexOf('?') > 0)
                            {
                                s = s + "&";
                            } else
                            {
                                s = s + "?";
                            }
                            List params = new ArrayList();
                            // NetworkUtils.putCommonParams fills the list first, and the tag pair
                            // goes last, so it ends the query.
                            NetworkUtils.putCommonParams(params);
                            params.add(new NameValuePair("common_params_tag", "common_params_tag"));
                            s = s + encodeParams(params);
                        }
                    }
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
        return s;
    }

    /**
     * Case-insensitive domain match on dot boundaries. A leading dot on the domain is ignored, so
     * ".b.test" and "b.test" both match "b.test" and "a.b.test" but not "ab.test". An empty
     * domain, or "." alone, never matches.
     */
    private static boolean hostMatches(String host, String domain)
    {
        if (android.support.a.a.AppHelpers.isEmpty(domain))
        {
            return false;
        }
        // Locale.US keeps lowercasing independent of the device locale, where some languages map
        // letters such as 'I' differently.
        String h = host.toLowerCase(Locale.US);
        String d = domain.toLowerCase(Locale.US);
        if (d.startsWith("."))
        {
            d = d.substring(1);
        }
        return !d.isEmpty() && (h.equals(d) || h.endsWith("." + d));
    }

    /** The params as a url query ("a=1&b=2"), names and values UTF-8 url-encoded. */
    private static String encodeParams(List params) throws java.io.UnsupportedEncodingException
    {
        StringBuilder sb = new StringBuilder();
        for (Object o : params) {
            if (!(o instanceof NameValuePair)) {
                continue;
            }
            NameValuePair pair = (NameValuePair) o;
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(java.net.URLEncoder.encode(pair.name, "UTF-8")).append('=');
            // A null value yields "name=" with nothing after the equals sign.
            if (pair.value != null) {
                sb.append(java.net.URLEncoder.encode(pair.value, "UTF-8"));
            }
        }
        return sb.toString();
    }

    @Override
    public final void loadUrl(String s, boolean flag)
    {
        super.loadUrl(appendCommonParams(s), flag);
    }

    @Override
    protected final void prepareUrl()
    {
        // The field is rewritten before the superclass prepares it, so the first load also carries
        // the params.
        url = appendCommonParams(url);
        super.prepareUrl();
    }

}
