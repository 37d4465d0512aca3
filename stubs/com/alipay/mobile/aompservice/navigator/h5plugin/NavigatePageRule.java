// Stand-in for the mPaaS mini-app stack's NavigatePageRule (com.alipay.mobile.aompservice.navigator.h5plugin): the urls and schemes
// a mini app may open, and a black list of the same form.
package com.alipay.mobile.aompservice.navigator.h5plugin;

import java.util.List;

public class NavigatePageRule {
    public NavigatePageRule blacklist;
    public List<String> schema;
    public List<String> url;
}
