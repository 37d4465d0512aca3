// Stand-in for the security guard (com.taobao.wireless.security.sdk): initialisation.
package com.taobao.wireless.security.sdk.initialize;

import android.content.Context;



public interface IInitializeComponent {
    int initialize(Context context);
}
