package com.ss.ttvideoengine.log;

/**
 * Stand-in for the video engine's event-log listener: told when VideoEventManager holds events
 * to send.
 */
public interface VideoEventListener {
    void onEventsReady();
}
