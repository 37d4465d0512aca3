/*
 * A serializable bean holding one flag, locationEnable, which its Javadoc describes as whether
 * punching in is turned on.
 */
package me.ele.punchingservice.bean;

import java.io.Serializable;

public class LocationConfig implements Serializable {

    /**
     * 是否开启打卡.
     */
    private boolean locationEnable;

    public boolean isLocationEnable() {
        return locationEnable;
    }

    public void setLocationEnable(boolean locationEnable) {
        this.locationEnable = locationEnable;
    }
}
