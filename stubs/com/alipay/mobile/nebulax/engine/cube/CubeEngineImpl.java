// Stand-in for the H5 container (Nebula)'s CubeEngineImpl (com.alipay.mobile.nebulax.engine.cube): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.engine.cube;

public class CubeEngineImpl {
}
