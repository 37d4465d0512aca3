// Stand-in for the mini-app container (Ariver)'s RVEngine (com.alibaba.ariver.engine.api): a render engine of a mini app (web, cube, ...).
package com.alibaba.ariver.engine.api;

public interface RVEngine {
}
