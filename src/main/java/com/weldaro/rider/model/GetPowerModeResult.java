/*
 * Exposes a power-save flag and a long time through getters only; no member here ever assigns
 * either field.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class GetPowerModeResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean powerSaveMode;
    private long time;

    public boolean getPowerSaveMode() {
        return powerSaveMode;
    }

    public long getTime() {
        return time;
    }
}
