/*
 * Builds the url for the category search page from the typed query, filling the shared search url
 * format with the search_channel source, then adding the common parameters and a day-mode flag.
 */
package com.ss.android.article.base.feature.category.activity;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.article.base.feature.subscribe.activity.PgcSearchFragment;
import com.ss.android.newmedia.util.UrlOpener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class CategorySearchFragment extends PgcSearchFragment
{

    @Override
    public final String buildSearchUrl()
    {
        String url = null;
        // An empty query yields a null url.
        if (!android.support.a.a.AppHelpers.isEmpty(queryText))
        {
            try
            {
                // The query is UTF-8 url-encoded before it goes into the format, so spaces and
                // non-ASCII text survive; Java guarantees UTF-8 support, so the catch below is
                // only there because the checked exception must be handled.
                StringBuilder stringbuilder = new StringBuilder(String.format(AppUrls.SEARCH_URL_FORMAT, "search_channel", URLEncoder.encode(queryText, "UTF-8")));
                UrlOpener.appendCommonParams(stringbuilder);
                // tt_daymode goes in the fragment: when indexOf finds no '#' past the first
                // character (it returns -1 or 0), a new '#' starts one, otherwise the flag joins
                // the existing fragment with '&'; e.g. ...?q=x becomes ...?q=x#tt_daymode=1 in day
                // mode.
                int i = stringbuilder.indexOf("#");
                stringbuilder.append(i <= 0 ? "#" : "&");
                StringBuilder stringbuilder1 = stringbuilder.append("tt_daymode=");
                AppSettings2.getInstance();
                char c;
                // Night mode gives tt_daymode=0 and day mode gives tt_daymode=1.
                if (AppSettings2.isNightMode())
                {
                    c = '0';
                } else
                {
                    c = '1';
                }
                stringbuilder1.append(c);
                url = stringbuilder.toString();
            }
            catch (UnsupportedEncodingException unsupportedencodingexception)
            {
                unsupportedencodingexception.printStackTrace();
            }
        }
        return url;
    }
}
