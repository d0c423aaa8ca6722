package com.ss.android.newmedia;


/**
 * A listener object with no behaviour of its own.
 */
final class FragmentBackStackListener {
}
