package me.ele.gandalf;

import java.util.EnumSet;
import java.util.Set;

/**
 * getType() is the wire code and is independent of ordinal(). UNKNOWN is -1001 and DEBUG is -1.
 */
public enum EventType {

    UNKNOWN(-1001),

    DEBUG(-1),

    /**
     * Page tracking
     */
    PAGE(1),

    /**
     * Event tracking
     */
    EVENT(2),

    /**
     * Report HTTP request
     */
    REQUEST(3),

    /**
     * Framework Operation,i.e:System Event
     */
    FRAMEWORK(4),

    /**
     * Device information that sent on start
     */
    DEVICE_INFO(5),

    /**
     * Navigate to specific url
     */
    WEB_URL(6),

    /**
     * Network response
     */
    RESPONSE(7),

    ERROR(8),

    /**
     * 应用列表
     */
    APPLIST(9),

    /**
     * 风控类日志
     */
    RISK(10);

    /**
     * The nested holder builds both sets on first use of permittedTypes.
     */
    private static class Holder {

        static final Set<EventType> all = EnumSet.allOf(EventType.class);
        static final Set<EventType> primaryTypes = EnumSet.of(PAGE, EVENT, DEVICE_INFO);
    }

    /**
     * Callers receive the shared set itself, so modifying it changes the result for every later
     * caller.
     */
    public static Set<EventType> permittedTypes(boolean isForce) {
        return isForce ? Holder.primaryTypes : Holder.all;
    }

    private int type;

    EventType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
