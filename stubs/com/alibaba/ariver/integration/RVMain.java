// Stand-in for the mini-app container (Ariver)'s RVMain (com.alibaba.ariver.integration): the container's entry; its callback receives the fragment that shows a mini app.
package com.alibaba.ariver.integration;

import android.support.v4.app.Fragment;

public class RVMain {
    public interface Callback {
        void onFragmentCreate(Fragment fragment);
    }
}
