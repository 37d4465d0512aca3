// Stand-in for the H5 container (Nebula)'s H5NavMenuView (com.alipay.mobile.nebula.view): a view part that an H5 view provider may supply.
package com.alipay.mobile.nebula.view;

public interface H5NavMenuView {
}
