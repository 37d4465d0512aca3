// Stand-in for the H5 container (Nebula)'s H5EventFilter (com/alipay/mobile/h5container/api): the actions a plugin takes.
package com.alipay.mobile.h5container.api;

import java.util.LinkedHashSet;
import java.util.Set;

public class H5EventFilter {
    private final Set<String> actions = new LinkedHashSet<>();

    public void addAction(String action) {
        actions.add(action);
    }

    public boolean contains(String action) {
        return actions.contains(action);
    }
}
