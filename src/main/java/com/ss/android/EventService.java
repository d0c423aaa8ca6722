package com.ss.android;

public interface EventService {
}
