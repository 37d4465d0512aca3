// Stand-in for the mini-app/H5 container framework's CompEngine (com.alipay.mobile.nebulax.engine.cube.b): TODO
package com.alipay.mobile.nebulax.engine.cube.b;

public class CompEngine {
}
