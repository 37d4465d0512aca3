package com.milavan.sdk.cnwindvan.extra;

/** The FileProvider authority that WindVane pages use to share files. */
public class WVAuthority {
    public static String authority;
}
