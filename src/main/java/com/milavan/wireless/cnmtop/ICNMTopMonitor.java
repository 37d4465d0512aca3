package com.milavan.wireless.cnmtop;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Receives each gateway result with the request's start time (epoch milliseconds).
 */
public interface ICNMTopMonitor {
    void reportNetResult(MtopRequest mtopRequest, MtopResponse mtopResponse, long startTime);
}
