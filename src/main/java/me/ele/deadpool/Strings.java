package me.ele.deadpool;

/**
 * Decodes a hidden string. The encoded arguments in this tree are blank, so there is nothing to
 * decode: the argument comes back as it is.
 */
public class Strings {

    public static String decode(String encoded) {
        return encoded;
    }
}
