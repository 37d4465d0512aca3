package com.weldaro.duinavbar;

/**
 * A screen that hosts a DUI nav bar: the DUI nav bar module and JS interface find it through
 * the page's context and change it.
 */
public interface IWeexNavBar {

    WeexNavBar getNavBar();

    void setNavBarVisibilty(int visibility);
}
