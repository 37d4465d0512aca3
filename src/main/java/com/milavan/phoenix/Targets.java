package com.milavan.phoenix;

import android.support.annotation.NonNull;

public class Targets {

    /** A target that opens the given URL as it is. */
    @NonNull
    public static Target target(@NonNull String url) {
        return new TargetBuilder().setHandleName(url).create();
    }
}
