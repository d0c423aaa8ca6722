/*
 * Builds a fixed ease-out curve as a cubic path from (0,0) to (1,1) and samples it once, in the
 * constructor, into two parallel float tables. After that, getInterpolation reads only those
 * tables: a binary search finds the pair of samples around the input x, and a linear blend of
 * their y values gives the output. Nothing is written after construction, so every call works on
 * the same read-only tables.
 */
package android.support.v4.view.b;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

/**
 * Interpolator that samples a fixed cubic path into parallel x and y tables, then maps input x to
 * y by searching and interpolating between samples.
 */
public final class EaseOutPathInterpolator implements Interpolator {
    private final float[] mX;
    private final float[] mY;

    public EaseOutPathInterpolator() {
        this(buildPath());
    }

    private static Path buildPath() {
        Path path = new Path();
        path.moveTo(0.0f, 0.0f);
        // The first control point already sits at y 0.94 when x is 0.32, and the second holds y at
        // 1. The output therefore climbs fast early and flattens as it nears 1.
        path.cubicTo(0.32f, 0.94f, 0.6f, 1.0f, 1.0f, 1.0f);
        return path;
    }

    private EaseOutPathInterpolator(Path path) {
        // Passing false keeps the path open, so the measured length covers only the curve and no
        // closing segment back to the origin.
        PathMeasure measure = new PathMeasure(path, false);
        float pathLength = measure.getLength();
        // One sample per 0.002 of path length plus one, so both ends are included; a path of
        // length 1.5 gives 751 samples.
        int SAMPLE_SIZE = ((int) (pathLength / 0.002f)) + 1;
        this.mX = new float[SAMPLE_SIZE];
        this.mY = new float[SAMPLE_SIZE];
        // One two-slot buffer is reused for every sample. The tangent argument is null because
        // only positions are stored.
        float[] pos = new float[2];
        for (int i = 0; i < SAMPLE_SIZE; i++) {
            // Samples are spaced evenly along arc length, not along x, so x steps vary where the
            // curve is steep.
            measure.getPosTan((((float) i) * pathLength) / ((float) (SAMPLE_SIZE - 1)), pos, null);
            this.mX[i] = pos[0];
            this.mY[i] = pos[1];
        }
    }

    @Override
    public final float getInterpolation(float x) {
        // Inputs outside 0..1 are clamped so the search always finds a bracketing pair.
        if (x <= 0.0f) {
            return 0.0f;
        }
        if (x >= 1.0f) {
            return 1.0f;
        }
        // binary search for the sampled segment containing x
        int startIndex = 0;
        int endIndex = this.mX.length - 1;
        // Stops when the two indices are adjacent; relies on the x table rising monotonically.
        while (endIndex - startIndex > 1) {
            // With 751 samples the search starts at indices 0 and 750 and needs about ten halvings
            // before the indices are adjacent.
            int midIndex = (startIndex + endIndex) / 2;
            if (x < this.mX[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }
        float xRange = this.mX[endIndex] - this.mX[startIndex];
        // Two samples with equal x would divide by zero, so the start y is returned instead.
        if (xRange == 0.0f) {
            return this.mY[startIndex];
        }
        // Example: if mX[start] is 0.40, mX[end] is 0.42 and x is 0.41, tInRange is 0.5 and the
        // result is halfway between the two y samples.
        float tInRange = (x - this.mX[startIndex]) / xRange;
        float startY = this.mY[startIndex];
        return (tInRange * (this.mY[endIndex] - startY)) + startY;
    }
}
