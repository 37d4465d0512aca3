// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.config.CNLoginSytle): colours and images of its screens.
package com.milavan.cnloginsdk.config;

public class CNLoginSytle {
    private int upperContainerBackground;
    private int loginBtnBackgound;
    private int logo;
    private int defaultAvaterDrawable;

    public int getUpperContainerBackground() { return upperContainerBackground; }
    public void setUpperContainerBackground(int color) { this.upperContainerBackground = color; }
    public int getLoginBtnBackgound() { return loginBtnBackgound; }
    public void setLoginBtnBackgound(int color) { this.loginBtnBackgound = color; }
    public int getLogo() { return logo; }
    public void setLogo(int resId) { this.logo = resId; }
    public int getDefaultAvaterDrawable() { return defaultAvaterDrawable; }
    public void setDefaultAvaterDrawable(int resId) { this.defaultAvaterDrawable = resId; }
}
