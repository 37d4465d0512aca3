/*
 * Holds three int switch values: cameraOpen, enable and aliyunEnable.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class FaceConfigResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int cameraOpen;
    public int enable;
    public int aliyunEnable;
}
