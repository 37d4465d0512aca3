// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.ui.fragment.CNUserMobileLoginFragment): login screen base that the app customises.
package com.milavan.cnloginsdk.ui.fragment;

public class CNUserMobileLoginFragment extends BaseLoginFragment {
}
