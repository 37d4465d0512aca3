package com.milavan.wireless.android.barcodescancamera.preview;

import android.graphics.Color;

/**
 * The finder frame over the preview. Sizes and margins are pixels; 0 width or height means a
 * square of two thirds of the view width, centred.
 */
public class FinderViewConfig {

    public boolean mFinderViewEnable = true;

    public boolean mIsLaserEnabled = true;

    public LaserType laserType = LaserType.TYPE_LINE;

    public int mMaskColor = 0x60000000;

    public int mBorderColor = Color.GREEN;

    public float mBorderAlpha = 1.0f;

    public int mLaserColor = Color.GREEN;

    public int mViewFinderLeftMargin = 0;

    public int mViewFinderTopMargin = 0;

    public int mViewFinderCustomWidth = 0;

    public int mViewFinderCustomHeight = 0;
}
