// Stand-in for the mini-app/H5 container framework's CubeEngineImpl (com.alipay.mobile.nebulax.engine.cube): TODO
package com.alipay.mobile.nebulax.engine.cube;

public class CubeEngineImpl {
}
