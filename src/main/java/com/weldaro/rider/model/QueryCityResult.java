/*
 * Pairs cityName with cityId; LoadingResult nests one as cityDisplay.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class QueryCityResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cityName;
    public String cityId;
}
