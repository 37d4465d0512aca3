package me.ele.foundation;

/** The parts of the me.ele framework that report, configure and track under their own name. */
public enum FrameworkApp {
    APP,
    TRACKER,
    CONFIGMANAGER,
    ABTESTING,
    UPGRADE_MANAGER,
    LOCATION,
    PAY,
    PUSH,
    IMAGE_URL_MANAGER,
    HTTP_DNS,
    USER_ACCOUNT,
    SKYNET;

    /** The name the framework reports this part under. */
    public String getAppName() {
        return name().toLowerCase(java.util.Locale.US);
    }
}
