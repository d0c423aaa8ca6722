package com.ss.android.newmedia;

import android.support.v4.app.ar;

/**
 * Adds nothing beyond implementing ar.a.
 */
final class FragmentBackStackListener implements ar.a {
}
