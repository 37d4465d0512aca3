// Stand-in for the mini-app/H5 container framework's TinyAppInnerProxy (com.alibaba.ariver.app.api.service): TODO
package com.alibaba.ariver.app.api.service;

public class TinyAppInnerProxy {
}
