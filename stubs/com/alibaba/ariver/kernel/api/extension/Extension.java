// Stand-in for the mini-app/H5 container framework's Extension (com.alibaba.ariver.kernel.api.extension): TODO
package com.alibaba.ariver.kernel.api.extension;

public interface Extension {
}
