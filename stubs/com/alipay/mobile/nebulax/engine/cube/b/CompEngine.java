// Stand-in for the H5 container (Nebula)'s CompEngine (com.alipay.mobile.nebulax.engine.cube.b): plain stand-in with only the members the code calls; it does no work and answers default values (null, false, 0).
package com.alipay.mobile.nebulax.engine.cube.b;

public class CompEngine {
}
