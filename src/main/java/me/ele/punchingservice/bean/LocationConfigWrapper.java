/*
 * A serializable holder that wraps a single LocationConfig, so it can be passed or nested as its
 * own object.
 */
package me.ele.punchingservice.bean;

import java.io.Serializable;

public class LocationConfigWrapper implements Serializable {
    private LocationConfig locationConfig;

    public LocationConfig getLocationConfig() {
        return locationConfig;
    }

    public void setLocationConfig(LocationConfig locationConfig) {
        this.locationConfig = locationConfig;
    }
}
