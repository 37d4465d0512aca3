// Stand-in for the H5 container (Nebula)'s H5Context (com.alipay.mobile.h5container.api): a page's context; its Android context is
// the activity that shows the page.
package com.alipay.mobile.h5container.api;

import android.content.Context;

public interface H5Context {
    Context getContext();
}
