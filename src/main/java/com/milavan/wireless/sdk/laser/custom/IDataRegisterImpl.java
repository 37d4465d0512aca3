package com.milavan.wireless.sdk.laser.custom;

import com.milavan.wireless.sdk.laser.handler.IDataHandler;

/**
 * Takes the results of the IData scanner service for a LaserView.
 */
public class IDataRegisterImpl extends HandlerRegisterImpl {

    public IDataRegisterImpl() {
        super(new IDataHandler());
    }
}
