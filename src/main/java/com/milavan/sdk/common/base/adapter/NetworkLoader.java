package com.milavan.sdk.common.base.adapter;

import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.module.SimpleMsg;

/** Loads one page of a list from the network and answers through a callback. */
public abstract class NetworkLoader<T> {

    public interface Callback<T> {
        void onLoaded(ResultList<T> resultList);

        void onFailed(SimpleMsg msg);
    }

    /** Starts loading the page that begins at nextIndex. */
    public abstract void load(long nextIndex, Callback<T> callback);

    /** Drops the answer of a load still in flight. */
    public abstract void cancel();
}
