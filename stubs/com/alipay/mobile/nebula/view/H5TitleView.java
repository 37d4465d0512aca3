// Stand-in for the H5 container (Nebula)'s H5TitleView (com.alipay.mobile.nebula.view): the title bar a view provider makes for an H5 page.
package com.alipay.mobile.nebula.view;

public interface H5TitleView {
}
