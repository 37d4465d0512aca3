package com.weldaro.phone.android.mobilesdk.logagent;

/**
 * Kind of a logged behaviour; getDes() is the name written into the log line.
 */
public enum BehaviourIdEnum {
    NONE("none"),
    CLICKED("clicked"),
    AUTO_CLICKED("auto_clicked"),
    AUTO_OPENPAGE("auto_openPage"),
    ERROR("error"),
    EXCEPTION("exception"),
    MONITOR("monitor");

    private final String des;

    BehaviourIdEnum(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    /** The enum whose description (or name) is the given id; NONE when none matches. */
    public static BehaviourIdEnum convert(String id) {
        if (id != null) {
            for (BehaviourIdEnum e : values()) {
                if (e.des.equalsIgnoreCase(id) || e.name().equalsIgnoreCase(id)) {
                    return e;
                }
            }
        }
        return NONE;
    }
}
