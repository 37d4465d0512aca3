// Stand-in for the mini-app/H5 container framework's RVEngine (com.alibaba.ariver.engine.api): TODO
package com.alibaba.ariver.engine.api;

public class RVEngine {
}
