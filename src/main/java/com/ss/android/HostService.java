package com.ss.android;

/**
 * What the host app tells its plug-ins and libraries (registered in the ServiceManager).
 */
public interface HostService {
}
