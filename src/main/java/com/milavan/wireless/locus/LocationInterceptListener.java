/*
 * Callback contract with three boolean-returning hooks: a user-binding error, a location change
 * with its intercept parameters, and a reported error.
 */
package com.milavan.wireless.locus;

public interface LocationInterceptListener {

    boolean onBindUserError();

    boolean onLocationChangedWithParams(SimpleLocation location, LocationInterceptParams params);

    boolean onReportError(String bizCode, String msg);
}
