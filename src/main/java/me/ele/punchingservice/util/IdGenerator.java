package me.ele.punchingservice.util;

import java.util.UUID;

/** Gives each stored location its own id, so uploads can be matched and de-duplicated. */
public class IdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
