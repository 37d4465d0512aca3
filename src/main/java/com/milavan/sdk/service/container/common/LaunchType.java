package com.milavan.sdk.service.container.common;

/**
 * How ServiceContainer hands out a registered service: Single keeps one instance for every
 * lookup, New makes a fresh one for each lookup.
 */
public enum LaunchType {
    Single,
    New
}
