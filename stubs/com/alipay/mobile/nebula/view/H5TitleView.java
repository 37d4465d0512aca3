// Stand-in for the mini-app/H5 container framework's H5TitleView (com.alipay.mobile.nebula.view): TODO
package com.alipay.mobile.nebula.view;

public class H5TitleView {
}
