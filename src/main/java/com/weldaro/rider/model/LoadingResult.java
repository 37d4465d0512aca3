/*
 * Bundles a QueryCityResult, a ServerAddress and a Configure so one object carries all three.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class LoadingResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public QueryCityResult cityDisplay;
    public ServerAddress serverAddrDisplay;
    public Configure configureDisplay;
}
