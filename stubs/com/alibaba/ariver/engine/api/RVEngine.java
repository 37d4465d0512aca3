// Stand-in for the mini-app container (Ariver)'s RVEngine (com.alibaba.ariver.engine.api): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alibaba.ariver.engine.api;

public class RVEngine {
}
