package com.milavan.wireless.imgservice;

/**
 * Intent extra key that carries a listener's registry id to launched activities.
 */
public class Constant {

    public static final String PARAM_LISTENER_ID = "listener_id";
}
