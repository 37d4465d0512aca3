package com.milavan.minisdk.motp;

/** Sees each MNMtopRequest call: before it is built (and may change its params) and once it is sent. */
public interface MtopFilter {
    void doBeforeRequest(MtopParams params, MNMtopRequest request);

    void doAfterRequest(MNMtopRequest request);
}
