/*
 * Validates coordinates and measures the distance from the SDK's latest known location to a target
 * point, then formats it as Chinese or English text. Both describe methods call
 * caculateDistanceByLatestLocation, which range-checks the target, reads CourierSDK's latest
 * location and delegates to calculateDistanceViaGaode. A -1 from that chain means no distance
 * could be measured and yields a placeholder string. All distances are metres on a sphere of
 * radius EARTH_RADIUS.
 */
package com.milavan.sdk.common.util;

import android.location.Location;

import com.milavan.sdk.CourierSDK;
import com.milavan.wireless.locus.SimpleLocation;

public class DistanceUtil {
    /**
     * Sphere radius in metres, the WGS84 equatorial radius.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * 判断所有位置是否都ok
     */
    public static boolean isLocationsOK(Location... locations) {
        // A null array gives false, any null element or out-of-range element gives false, and an
        // empty array gives true.
        boolean result = false;
        if (locations != null) {
            for (Location location : locations) {
                if (location == null || !isPositionOK(location.getLatitude(), location.getLongitude())) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 判断位置是否ok
     */
    public static boolean isPositionOK(double latitude, double longitude) {
        // Bounds are inclusive, so 90 and -180 pass, while NaN fails because every comparison with
        // it is false.
        return Math.abs(latitude) <= 90.0 && Math.abs(longitude) <= 180.0;
    }

    /**
     * 获取离当前位置的距离
     */
    public static String getDisntaceDescByLatestLocation(double latitude, double longitude) {
        double distance = caculateDistanceByLatestLocation(latitude, longitude);
        String disntaceDesc = "--.-公里";
        // A negative distance is the -1 sentinel and keeps the placeholder. For example, 999.9
        // truncates to "999米", 1234.5 becomes "1.2公里", and exactly 100000 gives "100+公里".
        if (distance >= 0) {
            if (distance < 1000) {
                disntaceDesc = (int)distance + "米";
            } else if (distance < 100000) {
                distance = distance / 1000;
                disntaceDesc = String.format("%.1f", distance) + "公里";
            } else {
                disntaceDesc = "100+公里";
            }
        }
        return disntaceDesc;
    }

    /**
     * 获取离当前位置的距离 英文版
     */
    public static String getDisntaceENByLatestLocation(double latitude, double longitude) {
        double distance = caculateDistanceByLatestLocation(latitude, longitude);
        String disntaceDesc = "--.-km";
        // Same thresholds as the Chinese version: under 1000 is whole metres, under 100000 is
        // kilometres to one decimal, and anything larger is capped text.
        if (distance >= 0) {
            if (distance < 1000) {
                disntaceDesc = (int)distance + "m";
            } else if (distance < 100000) {
                distance = distance / 1000;
                disntaceDesc = String.format("%.1f", distance) + "km";
            } else {
                disntaceDesc = "100+km";
            }
        }
        return disntaceDesc;
    }

    /**
     * 获取离当前位置的距离
     */
    public static double caculateDistanceByLatestLocation(double latitude, double longitude) {
        // The value stays -1 when the target is out of range or the SDK has no latest location
        // yet.
        double distance = -1;
        if (isPositionOK(latitude, longitude)) {
            SimpleLocation currentLocation = CourierSDK.instance().getLatestLocation();
            if (currentLocation != null) {
                distance = calculateDistanceViaGaode(latitude, longitude, currentLocation.getLatitude(),
                    currentLocation.getLongitude());
            }
        }

        return distance;
    }

    /**
     * Converts each point to a unit vector, takes the straight-line chord between them, turns it
     * into the central angle with 2·asin(chord/2), and multiplies by the radius. For example, two
     * points one degree apart on the equator give chord ≈ 0.017453, angle ≈ 0.017453 rad, about
     * 111319 m. The argument order does not change the result.
     */
    public static float calculateDistanceViaGaode(double AtLatitude, double AtLongitude, double BtLatitude,
        double BtLongitude) {
// 角度转弧度公式(rad)=(Math.PI/180)*(deg)
        double daultLatitude = BtLatitude;
        double daultLongitude = BtLongitude;
        double gpsLatitude = AtLatitude;
        double gpsLongitude = AtLongitude;

        daultLongitude = Math.PI / 180 * daultLongitude;
        daultLatitude = Math.PI / 180 * daultLatitude;

        gpsLongitude = Math.PI / 180 * gpsLongitude;
        gpsLatitude = Math.PI / 180 * gpsLatitude;

        // Names here do not match contents: the xcos values hold sines of longitude, and the ysin
        // values hold cosines of latitude.
        double G1xcos = Math.sin(daultLongitude);
        double G1xsin = Math.sin(daultLatitude);
        double G1ycos = Math.cos(daultLongitude);
        double G1ysin = Math.cos(daultLatitude);

        double G2xcos = Math.sin(gpsLongitude);
        double G2xsin = Math.sin(gpsLatitude);
        double G2ycos = Math.cos(gpsLongitude);
        double G2ysin = Math.cos(gpsLatitude);

        // Each vector is (cos lat·cos lon, cos lat·sin lon, sin lat), which lies on the unit
        // sphere.
        double[] G1 = new double[] {G1ycos * G1ysin, G1xcos * G1ysin, G1xsin};
        double[] G2 = new double[] {G2ycos * G2ysin, G2xcos * G2ysin, G2xsin};

        double x = (G1[0] - G2[0]) * (G1[0] - G2[0]) + (G1[1] - G2[1]) * (G1[1] - G2[1])
                + (G1[2] - G2[2]) * (G1[2] - G2[2]);

        double distance = 2 * Math.asin(Math.sqrt(x) / 2);// 长度
        double allDistance = EARTH_RADIUS * distance;

        // Narrowing to float keeps about seven significant digits, so around 100 km the result is
        // rounded to roughly a centimetre.
        return (float)allDistance;
    }

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

}
