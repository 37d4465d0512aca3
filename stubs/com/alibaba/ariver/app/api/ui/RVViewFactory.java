// Stand-in for the mini-app container (Ariver)'s RVViewFactory (com.alibaba.ariver.app.api.ui): a container proxy that the host app supplies through its manifest.
package com.alibaba.ariver.app.api.ui;

public interface RVViewFactory {
}
