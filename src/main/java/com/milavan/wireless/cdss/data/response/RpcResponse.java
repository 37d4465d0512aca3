/*
 * Response header whose content carries an RpcEntity result.
 */
package com.milavan.wireless.cdss.data.response;

public class RpcResponse extends BaseData<RpcEntity> {

}
