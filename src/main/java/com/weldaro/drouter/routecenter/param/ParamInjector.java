package com.weldaro.drouter.routecenter.param;

/**
 * Fills the @Param fields of one screen class from its intent extras.
 */
public interface ParamInjector {
    void inject(Object object);
}
