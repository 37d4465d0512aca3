package com.milavan.hunter.strategy;

import java.util.Map;

/**
 * Hooks the dynamic tracking strategy calls back into.
 */
public class Hooks {

    /** Gives the fields (e.g. the current page trace) added to events the strategy marks. */
    public interface ICommonGet {
        Map<String, String> get();
    }
}
