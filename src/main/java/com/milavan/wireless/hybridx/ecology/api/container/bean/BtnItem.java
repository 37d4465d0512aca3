/*
 * Holder for one navigation-bar button, filled from a front-end JSON object.
 */
package com.milavan.wireless.hybridx.ecology.api.container.bean;

public class BtnItem {

    public String text;

    public String image;

    public String action;
}
