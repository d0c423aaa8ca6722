package com.ss.android;

public interface HostService {
}
