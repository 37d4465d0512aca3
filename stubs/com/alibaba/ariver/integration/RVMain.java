// Stand-in for the mini-app/H5 container framework's RVMain (com.alibaba.ariver.integration): TODO
package com.alibaba.ariver.integration;

public class RVMain {

    public static class Callback {
        public void onFragmentCreate(android.support.v4.app.Fragment arg0) { }
    }
}
