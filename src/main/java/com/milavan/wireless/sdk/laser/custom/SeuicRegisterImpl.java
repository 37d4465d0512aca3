package com.milavan.wireless.sdk.laser.custom;

import com.milavan.wireless.sdk.laser.handler.SeuicHandler;

/**
 * Takes the results of the Seuic scanner service for a LaserView.
 */
public class SeuicRegisterImpl extends HandlerRegisterImpl {

    public SeuicRegisterImpl() {
        super(new SeuicHandler());
    }
}
