// Stand-in for the mini-app/H5 container framework's IIpcChannel (com.alibaba.ariver.kernel.api): TODO
package com.alibaba.ariver.kernel.api;

public class IIpcChannel {
}
