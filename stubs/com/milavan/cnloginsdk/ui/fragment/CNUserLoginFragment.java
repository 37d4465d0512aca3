// Stand-in for the maker's login SDK (com.milavan.cnloginsdk.ui.fragment.CNUserLoginFragment): login screen base that the app customises.
package com.milavan.cnloginsdk.ui.fragment;

public class CNUserLoginFragment extends BaseLoginFragment {
}
