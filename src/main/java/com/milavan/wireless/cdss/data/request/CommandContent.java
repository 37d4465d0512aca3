/*
 * Request content type that adds no fields to its base.
 */
package com.milavan.wireless.cdss.data.request;

public class CommandContent extends BaseRequestContent {

}
