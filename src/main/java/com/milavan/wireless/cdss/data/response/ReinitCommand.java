/*
 * Reinitialization command from the server, listing the topics it applies to.
 */
package com.milavan.wireless.cdss.data.response;

import java.util.ArrayList;
import java.util.List;

/**
 * 命令通道：长链接服务器主动发来的重新初始化命令
 */
public class ReinitCommand extends Command {

    public List<String> topics = new ArrayList<String>();

}
