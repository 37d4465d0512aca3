// Stand-in for the mini-app container (Ariver)'s TinyAppInnerProxy (com.alibaba.ariver.app.api.service): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.app.api.service;

public class TinyAppInnerProxy {
}
