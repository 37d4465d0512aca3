/*
 * Mutable event carrying old and new city names; the no-argument constructor leaves both null.
 */
package com.weldaro.rider.event;

public class CityChangeEvent {
    public String oldCityName;//旧的城市名称
    public String newCityName;//新的城市名称

    public CityChangeEvent() {
    }

    public CityChangeEvent(String oldName, String newName) {
        this.oldCityName = oldName;
        this.newCityName = newName;
    }
}
