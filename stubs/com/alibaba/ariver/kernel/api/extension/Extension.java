// Stand-in for the mini-app container (Ariver)'s Extension (com.alibaba.ariver.kernel.api.extension): base of the container's extensions (initialised and finalised by the host).
package com.alibaba.ariver.kernel.api.extension;

public interface Extension {
    void onInitialized();

    void onFinalized();
}
