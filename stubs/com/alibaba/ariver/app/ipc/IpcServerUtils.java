// Stand-in for the mini-app/H5 container framework's IpcServerUtils (com.alibaba.ariver.app.ipc): TODO
package com.alibaba.ariver.app.ipc;

public class IpcServerUtils {
}
