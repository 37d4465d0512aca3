// Stand-in for the mini-app container (Ariver)'s IpcServerUtils (com.alibaba.ariver.app.ipc): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.app.ipc;

public class IpcServerUtils {
}
