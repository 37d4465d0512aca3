/*
 * Holds an api name string and its apiVersion string.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class MtopRequestParams implements Serializable {
    private static final long serialVersionUID = 1L;

    public String api;
    public String apiVersion;
}
