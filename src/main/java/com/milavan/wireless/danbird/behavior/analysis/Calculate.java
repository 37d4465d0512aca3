/*
 * Angle and trend helpers for behaviour analysis. Azimuths and angles are taken in degrees, and
 * the results come back as integer degrees or as a direction sign. The slope fit calls avg. None
 * of the methods keep any state between calls.
 */
package com.milavan.wireless.danbird.behavior.analysis;

/**
 * 统计计算类
 *
 */
public class Calculate {

    /**
     * 计算两个方位角之间的角距
     *
     * @param sensorAngle 行为角(路由器方位角)
     * @param angle       测量角
     * @return 两个方位角之间的角距
     */
    public static int calculateDiffAzimuth(short sensorAngle, short angle) {
        // The raw difference can reach 359. Folding it at 180 gives the shorter way round, so 350
        // and 10 give 340, which becomes 20. For inputs in 0..359 the result stays in 0..180.
        short d_v = (short) Math.abs(sensorAngle - angle);
        if (d_v > 180) {
            d_v = (short) (360 - d_v);
        }
        return d_v;
    }

    /**
     * 计算角度坐标 方向
     *
     * @param azimuthX X方位角
     * @param azimuthY Y方位角
     * @param angle    行为角
     * @return 1:逆时针 -1:顺时针 0:直行
     */
    public static int calculateOrientation(int azimuthX, int azimuthY, int angle) {
        // Each angle becomes a point on the unit circle. Degrees are turned into radians with 3.14
        // rather than Math.PI.
        double x1 = Math.cos(azimuthX * 3.14 / 180);
        double y1 = Math.sin(azimuthX * 3.14 / 180);

        double x2 = Math.cos(azimuthY * 3.14 / 180);
        double y2 = Math.sin(azimuthY * 3.14 / 180);

        double x3 = Math.cos(angle * 3.14 / 180);
        double y3 = Math.sin(angle * 3.14 / 180);

        // This is the z part of the cross product (P2 - P1) x (P3 - P1). Its sign tells on which
        // side of the line from the X point to the Y point the third point lies.
        double result = (x2 - x1) * (y3 - y1) - (x3 - x1) * (y2 - y1);
        if (result > 0) {
            return 1;
        } else if (result < 0) {
            return -1;
        }

        return 0;
    }

    /**
     * 最小二乘法求slop（斜率）
     */
    public static float slop(float[] values) {
        int value_size = values.length;
        // An empty or single-value array gives slope 0, which also keeps avg from dividing by zero.
        if (value_size <= 1) {
            return 0;
        }

        // The x values are the array positions 0..n-1, so the slope is the change per sample.
        float[] indexs = new float[value_size];
        for (int index = 0; index < value_size; index++) {
            indexs[index] = index;
        }

        float X = avg(indexs);
        float Y = avg(values);

        float XY = 0;
        for (int index = 0; index < value_size; index++) {
            XY += indexs[index] * values[index];
        }

        float _xY = value_size * X * Y;
        float numerator = XY - _xY;

        float _xX = 0;
        for (int index = 0; index < value_size; index++) {
            _xX += Math.pow(indexs[index], 2);
        }

        double _xXX = value_size * Math.pow(X, 2);
        float denominator = (float) (_xX - _xXX);

        // For values {1,3,5}, X=1, Y=3, XY=13 and _xY=9, so numerator=4. Then _xX=5 and _xXX=3, so
        // denominator=2, and the slope is 2.
        return numerator / denominator;
    }

    /**
     * 平均值
     */
    public static float avg(float[] values) {
        float result = 0;
        for (float f : values) {
            result += f;
        }

        // An empty array gives 0f/0, which is NaN.
        return result / values.length;
    }

    /**
     * 计算向量夹角
     *
     * @return 夹角
     */
    public static int angle(float ax, float ay, float az, float bx, float by, float bz) {

        // The dot product is divided by the product of the two lengths. acos then gives radians,
        // which are turned into degrees and truncated. (1,0,0) and (0,1,0) give 90. A zero-length
        // vector makes NaN, and casting NaN to int gives 0.
        int jiajiao = (int) (Math.acos((ax * bx + ay * by + az * bz) // ab的数量积
                / (Math.sqrt(Math.pow(ax,2) + //a的模平方
                Math.pow(ay,2) +
                Math.pow(az,2)) *
                Math.sqrt(Math.pow(bx ,2)+ //b的模平方
                        Math.pow(by ,2)+
                        Math.pow(bz ,2))))*180/Math.PI
        );

        return jiajiao;
    }

}
