package com.ss.android.newmedia;

import com.ss.android.HostService;

/** The application's HostService, registered when the application starts. */
final class HostServiceImpl implements HostService {
    /**
     * Holds no state; one instance acts as the application's HostService.
     */
    HostServiceImpl() {
    }
}
