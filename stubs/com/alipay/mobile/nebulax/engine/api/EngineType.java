// Stand-in for the H5 container (NebulaX)'s EngineType (com.alipay.mobile.nebulax.engine.api): the render engine kinds.
package com.alipay.mobile.nebulax.engine.api;

public enum EngineType {
    WEB, CUBE, PALADIN, COMP
}
