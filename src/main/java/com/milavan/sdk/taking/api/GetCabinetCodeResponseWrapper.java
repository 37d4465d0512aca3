package com.milavan.sdk.taking.api;

/** The cabinet-code API's model data: the answer sits under "data". */
public class GetCabinetCodeResponseWrapper {
    public GetCabinetCodeResponse data;
}
