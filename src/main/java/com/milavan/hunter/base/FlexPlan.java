package com.milavan.hunter.base;

/**
 * Where a tracking event goes: the user-track channel (UT) and/or the log service (SLS).
 */
public enum FlexPlan {
    UT,
    SLS
}
