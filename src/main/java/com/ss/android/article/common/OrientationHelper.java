package com.ss.android.article.common;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the device's orientation sensor: currentOrientation is the last angle (degrees), and
 * the listeners are told the screen orientation (1 portrait, 0 landscape, 9 reverse portrait, 8
 * reverse landscape) whenever it changes.
 */
public final class OrientationHelper {

    public interface OrientationCallback {
        void onOrientationChanged(int newOrientation);
    }

    public final Context context;
    public final List<OrientationCallback> listeners = new ArrayList<>();
    public final OrientationEventListener sensor;
    /**
     * -1 until the first known reading.
     */
    public int currentOrientation = -1;
    private int lastScreenOrientation = -1;

    public OrientationHelper(Context context) {
        this.context = context;
        this.sensor = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                dispatch(orientation);
            }
        };
    }

    void dispatch(int degrees) {
        // The sensor reports ORIENTATION_UNKNOWN, a negative value, when the device lies flat.
        // Such readings are dropped, and the last angle is kept.
        if (degrees < 0) {
            return;
        }
        currentOrientation = degrees;
        int screenOrientation = OrientationUtils.instance.getScreenOrientation(degrees);
        // Listeners hear only changes of screen orientation, not every degree.
        if (screenOrientation == lastScreenOrientation) {
            return;
        }
        lastScreenOrientation = screenOrientation;
        // Iterates over a copy, so a listener may add or remove listeners while being told.
        for (OrientationCallback listener : new ArrayList<>(listeners)) {
            listener.onOrientationChanged(screenOrientation);
        }
    }

    /**
     * Forgets the last orientation, so the next reading is told again.
     */
    public void refresh() {
        lastScreenOrientation = -1;
    }
}
