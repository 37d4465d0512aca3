// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.config.CNEvnEnum): server environment.
package com.milavan.cnloginsdk.config;

public enum CNEvnEnum {
    ONLINE, PREPARE, DAILY
}
