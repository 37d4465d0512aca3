// Stand-in for the mini-app container (Ariver)'s TinyAppInnerProxy (com.alibaba.ariver.app.api.service): a container proxy that the host app supplies through its manifest.
package com.alibaba.ariver.app.api.service;

public interface TinyAppInnerProxy {
}
