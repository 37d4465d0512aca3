/*
 * Declares an empty interface with no members in this package.
 */
package com.weldaro.rider.weex.bridge;

public interface IWxJsBridge {
}
