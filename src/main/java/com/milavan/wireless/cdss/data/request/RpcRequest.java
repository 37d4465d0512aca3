/*
 * Plain serializable holder for an RPC call's topic, data, user and group.
 */
package com.milavan.wireless.cdss.data.request;

import java.io.Serializable;

public class RpcRequest implements Serializable {
    public String topic;
    public String data;
    public String user_id;
    public String group;
}
