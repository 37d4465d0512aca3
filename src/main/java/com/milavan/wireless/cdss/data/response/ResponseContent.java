/*
 * Typed response body with its request id and request type.
 */
package com.milavan.wireless.cdss.data.response;

import java.io.Serializable;

public class ResponseContent<T> implements Serializable {
    public T response_content;
    public String requestId;
    public int request_type;
}
