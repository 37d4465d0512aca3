// Stand-in for the mini-app container (Ariver)'s PageContext (com.alibaba.ariver.app.api): the activity a page is shown in.
package com.alibaba.ariver.app.api;

import android.app.Activity;

public interface PageContext {
    Activity getActivity();
}
