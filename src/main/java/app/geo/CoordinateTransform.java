/*
 * Converts a latitude/longitude pair between the bd09 and gcj02 forms by working in polar form: a
 * fixed offset, a small sine-based change to the radius and a cosine-based change to the angle.
 * Both methods take (lat, lon) and return {lat, lon}.
 */
package app.geo;

public abstract class CoordinateTransform {
    /**
     * Scales each coordinate before the sine and cosine corrections in both methods.
     */
    public static double xPi = 52.35987755982988;

    public static double[] bd09ToGcj02(double lat, double lon) {
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        double gLon = z * Math.cos(theta);
        double gLat = z * Math.sin(theta);
        return new double[]{gLat, gLon};
    }

    public static double[] gcj02ToBd09(double lat, double lon) {
        double x = lon;
        double y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLon};
    }
}
