/*
 * Base for detail views. It keeps the hosting activity, the request parameters passed in as
 * presenter, and the AppSettings2 instance fetched at construction, all package-visible for
 * subclasses and listeners.
 */
package com.ss.android.article.base.feature.detail2.view;

import android.app.Activity;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.detail2.loader.DetailRequestParams;

public class BaseDetailView
{
    static final String TAG = BaseDetailView.class.getSimpleName();

    Activity activity;

    DetailRequestParams presenter;

    AppSettings2 appConfig;

    public BaseDetailView(Activity activity, DetailRequestParams presenter)
    {
        this.activity = activity;
        this.presenter = presenter;
        appConfig = AppSettings2.getInstance();
    }

}
