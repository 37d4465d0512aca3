package com.milavan.sdk.cnwindvan.extra;

import java.util.Map;

/** Extra request parameters that WindVane adds to each request, computed again for each one. */
public class Params {
    public interface ExtraParamsBuilder {
        Map<String, String> build();
    }

    public static ExtraParamsBuilder extraParamsBuilder;

    public static Map<String, String> extraParams() {
        return extraParamsBuilder == null ? null : extraParamsBuilder.build();
    }
}
