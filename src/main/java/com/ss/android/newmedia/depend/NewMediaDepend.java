package com.ss.android.newmedia.depend;

/**
 * What the shared media code needs from the host app, registered by the host as a service under
 * this type.
 */
public interface NewMediaDepend {
}
