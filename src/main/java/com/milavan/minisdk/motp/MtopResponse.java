package com.milavan.minisdk.motp;

/** Base of the reply types that MNMtopRequest parses a gateway answer into. */
public class MtopResponse {
}
