/*
 * Empty serializable base type that bounds what a BaseRequest may carry.
 */
package com.milavan.wireless.cdss.data.request;

import java.io.Serializable;

public class BaseRequestContent<T> implements Serializable {
}
