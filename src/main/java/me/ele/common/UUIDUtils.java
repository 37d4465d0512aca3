package me.ele.common;

import java.util.regex.Pattern;

/** Checks that a stored device id has the form of a UUID. */
public class UUIDUtils {

    private static final Pattern UUID_PATTERN =
            Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

    public static boolean match(String uuid) {
        return uuid != null && UUID_PATTERN.matcher(uuid).matches();
    }
}
