package com.ss.android.common.imagezoom.easing;

public final class Easing {

    // t: current time
    // c: change in value
    // d: duration
    // the value starts at 0

    public static double easeOutCubic(double t, double c, double d) {
        // With t = d this returns exactly c, and with t = 0 it returns 0. For example, c = 100 and
        // t = d/2 gives 100*(-0.125+1) = 87.5, so the value moves fast early and slows near the
        // end.
        return c*((t=t/d-1)*t*t + 1) + 0.0;
    }

}
