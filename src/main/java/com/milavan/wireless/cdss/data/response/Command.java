/*
 * Command sent by the server over the long connection, adding a command type to the shared header;
 * toString shows protocol, version and type.
 */
package com.milavan.wireless.cdss.data.response;

/**
 * 命令通道：长链接服务器主动发来的命令
 */
public class Command extends BaseData {


    /**
     * 服务器下行命令分类
     */
    public int commandType;

    @Override
    public String toString() {
        return "Command{" +
                "protocol='" + protocol + '\'' +
                ", version='" + version + '\'' + ", commandType=" + commandType +
                '}';
    }
}
