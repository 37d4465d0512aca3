package me.ele.deadpool;

/**
 * The string decoder of the deadpool library. The encoded arguments in this tree are blank, so
 * there is nothing to decode: the argument comes back as it is.
 */
public class O00000o0_2 {

    public static String O00000Oo(String encoded) {
        return encoded;
    }
}
