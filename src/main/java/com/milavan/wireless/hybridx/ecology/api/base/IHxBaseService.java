package com.milavan.wireless.hybridx.ecology.api.base;

/**
 * Base service as the host app registers it in ServiceContainer; the same contract as the
 * ARouter-provided IBaseService.
 */
public interface IHxBaseService extends IBaseService {
}
