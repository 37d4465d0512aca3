/*
 * Lists the known SDKs, each with a name and a package prefix, and maps FrameworkApp values onto
 * them. Each constant's version is read once, by reflection, from the VERSION_NAME field of the
 * BuildConfig class under its package prefix, and is then kept on the constant.
 */
package me.ele.configmanager;

import me.ele.common.Debuger;
import me.ele.foundation.FrameworkApp;

public enum RegisteredSdk {
    GANDALF("me.ele.sdk.gandalf", "me.ele.gandalf"),
    CONFIG_MANAGER("me.ele.sdk.configmanager", "me.ele.configmanager"),
    ABTESTING("me.ele.sdk.abtesting", "me.ele.abtesting"),
    UPGRADE_MANAGER("me.ele.sdk.upgrademanager", "me.ele.upgrademanager"),
    LOCATION("me.ele.sdk.location", "me.ele.location"),
    PAY("me.ele.sdk.pay", "me.ele.pay"),
    PUSH("me.ele.sdk.push", "me.ele.push"),
    IMAGE_URL_MANAGER("me.ele.sdk.imageurlmanager", "me.ele.imageurlmanager"),
    HTTP_DNS("me.ele.sdk.httpdns", "me.ele.httpdns"),
    USER_ACCOUNT("me.ele.sdk.useraccount", "me.ele.useraccount"),
    SKYNET("me.ele.sdk.skynet", "me.ele.skynet"),
    /**
     * No FrameworkApp case in from() returns ANDURIL_PATCH, so it can only be reached directly.
     */
    ANDURIL_PATCH("me.ele.sdk.andurilpatch", "me.ele.patch"),;

    private static final String TAG = "RegisteredSdk";
    private final String name;
    private final String packagePrefix;
    /**
     * Per-constant cache: null means not yet looked up. An empty string means the lookup failed,
     * and the lookup is not retried.
     */
    private String version;

    RegisteredSdk(String name, String packagePrefix) {
        this.name = name;
        this.packagePrefix = packagePrefix;
    }

    public String getSdkName() {
        return name;
    }

    public String getVersion() {
        if (this.version == null) {
            try {
                // For example, CONFIG_MANAGER loads "me.ele.configmanager.BuildConfig" and
                // ANDURIL_PATCH loads "me.ele.patch.BuildConfig".
                Class<?> configClass = Class.forName(this.packagePrefix + ".BuildConfig");
                // get(null) reads a static field. A missing class or field, or a value that is not
                // a String, lands in the catch below.
                this.version = (String) configClass.getField("VERSION_NAME").get(null);
            } catch (Exception e) {
                Debuger.debug(TAG, "can't get version", e);
                this.version = "";
            }
        }
        return this.version;
    }

    /**
     * TRACKER maps to GANDALF, and the other listed values map to constants of the same name. Any
     * other FrameworkApp value throws AssertionError.
     */
    public static RegisteredSdk from(FrameworkApp app) {
        switch (app) {
            case TRACKER:
                return GANDALF;
            case CONFIGMANAGER:
                return CONFIG_MANAGER;
            case ABTESTING:
                return ABTESTING;
            case UPGRADE_MANAGER:
                return UPGRADE_MANAGER;
            case LOCATION:
                return LOCATION;
            case PAY:
                return PAY;
            case PUSH:
                return PUSH;
            case IMAGE_URL_MANAGER:
                return IMAGE_URL_MANAGER;
            case HTTP_DNS:
                return HTTP_DNS;
            case USER_ACCOUNT:
                return USER_ACCOUNT;
            case SKYNET:
                return SKYNET;
            default:
                throw new AssertionError();
        }
    }
}
