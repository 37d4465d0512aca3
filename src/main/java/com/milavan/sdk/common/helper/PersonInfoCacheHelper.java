package com.milavan.sdk.common.helper;

import com.milavan.sdk.user.entity.PostMan;

/** The courier's last known service state (status, score, freeze date), shared between screens. */
public class PersonInfoCacheHelper {

    private static final PersonInfoCacheHelper INSTANCE = new PersonInfoCacheHelper();

    private volatile PostMan postMan;

    public static PersonInfoCacheHelper instance() {
        return INSTANCE;
    }

    public void update(PostMan postMan) {
        this.postMan = postMan;
    }
}
