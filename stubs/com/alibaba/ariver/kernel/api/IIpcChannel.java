// Stand-in for the mini-app container (Ariver)'s IIpcChannel (com.alibaba.ariver.kernel.api): the channel to a mini-app client process.
package com.alibaba.ariver.kernel.api;

public interface IIpcChannel {
}
