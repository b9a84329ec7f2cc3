// Stand-in for androidx.dynamicanimation.animation.SpringForce (androidx.dynamicanimation): a damped
// spring of unit mass pulling towards its final position; its motion is the closed-form solution of
// the damped harmonic oscillator.
package androidx.dynamicanimation.animation;

public final class SpringForce {
    public static final float STIFFNESS_MEDIUM = 1500f;
    public static final float DAMPING_RATIO_NO_BOUNCY = 1f;

    private double naturalFreq = Math.sqrt(STIFFNESS_MEDIUM);
    /**
     * Defaults to no bounce here, where the library's default is the medium bouncy ratio 0.5.
     */
    private double dampingRatio = DAMPING_RATIO_NO_BOUNCY;
    private double finalPosition = Float.MAX_VALUE;
    /**
     * These thresholds stay fixed here; the library sets them from the animation's minimum visible
     * change, which is far coarser for pixel properties.
     */
    double valueThreshold = 0.001;
    double velocityThreshold = 0.001 * 62.5;

    public SpringForce() {
    }

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public float getStiffness() {
        return (float) (naturalFreq * naturalFreq);
    }

    public void setStiffness(float stiffness) {
        if (stiffness <= 0) throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        naturalFreq = Math.sqrt(stiffness);
    }

    public float getDampingRatio() {
        return (float) dampingRatio;
    }

    public void setDampingRatio(float dampingRatio) {
        if (dampingRatio < 0) throw new IllegalArgumentException("Damping ratio must be non-negative");
        this.dampingRatio = dampingRatio;
    }

    public float getFinalPosition() {
        return (float) finalPosition;
    }

    public void setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    boolean isAtEquilibrium(float value, float velocity) {
        return Math.abs(velocity) < velocityThreshold && Math.abs(value - finalPosition) < valueThreshold;
    }

    /** Returns {value, velocity} after deltaMs from the given ones. */
    float[] update(double value, double velocity, long deltaMs) {
        double t = deltaMs / 1000d;
        double x = value - finalPosition;
        double w0 = naturalFreq;
        double z = dampingRatio;
        double disp;
        double vel;
        if (z > 1) {
            double root = w0 * Math.sqrt(z * z - 1);
            double gPlus = -z * w0 + root;
            double gMinus = -z * w0 - root;
            double b = (gMinus * x - velocity) / (gMinus - gPlus);
            double a = x - b;
            disp = a * Math.exp(gMinus * t) + b * Math.exp(gPlus * t);
            vel = a * gMinus * Math.exp(gMinus * t) + b * gPlus * Math.exp(gPlus * t);
        } else if (z == 1) {
            double a = x;
            double b = velocity + w0 * x;
            double e = Math.exp(-w0 * t);
            disp = (a + b * t) * e;
            vel = -w0 * (a + b * t) * e + b * e;
        } else {
            double wd = w0 * Math.sqrt(1 - z * z);
            double cosC = x;
            double sinC = (z * w0 * x + velocity) / wd;
            double e = Math.exp(-z * w0 * t);
            double c = Math.cos(wd * t);
            double s = Math.sin(wd * t);
            disp = e * (cosC * c + sinC * s);
            vel = -z * w0 * disp + e * (-wd * cosC * s + wd * sinC * c);
        }
        return new float[] {(float) (disp + finalPosition), (float) vel};
    }
}
