package com.milavan.sdk.user.api;

/**
 * Base of the courier SDK's gateway calls: the gateway parameters (open_id, session_code,
 * user_id) and the engine the SDK's calls run through.
 */
public abstract class ApiBaseParam<T> extends com.milavan.wireless.cntop.base.ApiBaseParam<T> {
}
