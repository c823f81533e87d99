package app.anim.path;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

public final class SampledPathInterpolator implements Interpolator {

    /**
     * Spacing of samples along the path length; a unit-length path gives about 500 samples.
     */
    private static final float PRECISION = 0.002f;

    // Samples of curve
    public final float[] xValues;
    public final float[] yValues;

    /**
     * Create an interpolator from a path. The resulting interpolator will not
     * investigate the curve itself at runtime, instead it samples the path
     * {@link #PRECISION} intervals and uses binary search and linear
     * interpolation between the nearest sampled points on the curve.
     */
    public SampledPathInterpolator(Path path) {

        // Measure given path
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        final float pathLen = pathMeasure.getLength();

        // Allocate number of samples
        final int steps = 1 + (int) (pathLen / PRECISION);

        // Sample the x and y values
        xValues = new float[steps];
        yValues = new float[steps];
        final float[] res = new float[2];
        for (int i = 0; i < steps; i++) {
            // Divides by steps - 1 so the first and last samples sit exactly at the path's start
            // and end.
            final float fraction = (i * pathLen / (steps - 1));
            pathMeasure.getPosTan(fraction, res, null);

            xValues[i] = res[0];
            yValues[i] = res[1];
        }

    }

    @Override
    public float getInterpolation(float x) {

        // Return endpoints if x is out of bounds
        if (x <= 0.0f) {
            return 0.0f;
        }
        if (x >= 1.0f) {
            return 1.0f;
        }

        // Binary search for the two samples enclosing x
        int high = xValues.length - 1;
        int low = 0;
        // Narrows to the pair of samples around x; assumes x never decreases along the path.
        while (high - low > 1) {
            int mid = (low + high) / 2;
            if (x < xValues[mid]) {
                high = mid;
            } else {
                low = mid;
            }
        }

        final float dx = xValues[high] - xValues[low];
        // A vertical segment gives equal x samples; return the lower sample's y rather than divide
        // by zero.
        if (dx == 0.0f) {
            return yValues[low];
        }

        // Linearly interpolate between the two sampled points
        final float startY = yValues[low];
        return startY + (x - xValues[low]) / dx * (yValues[high] - startY);
    }


}
