// Stand-in for the mini-app/H5 container framework's InviteInfo (com.alipay.mobile.artvc.params): TODO
package com.alipay.mobile.artvc.params;

public class InviteInfo {
}
