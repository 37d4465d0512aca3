package me.ele.deadpool;

/**
 * Looks up a hidden string. The keys in this tree are blank, so there is nothing to look up: the
 * key comes back as it is.
 */
public class StringLookup {

    public static String lookup(String key) {
        return key;
    }
}
