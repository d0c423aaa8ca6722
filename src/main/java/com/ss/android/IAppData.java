package com.ss.android;

import android.content.SharedPreferences;

/**
 * The app data as a service (registered in the ServiceManager): its settings prefs.
 */
public interface IAppData {
    SharedPreferences getPreferences();
}
