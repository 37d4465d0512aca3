package com.weldaro.rider.weex.manager.interfaces;

/**
 * 飞侠弹窗规范
 */
public interface IFlashModalManager {
}
