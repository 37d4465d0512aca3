// Stand-in for the mini-app/H5 container framework's RVViewFactory (com.alibaba.ariver.app.api.ui): TODO
package com.alibaba.ariver.app.api.ui;

public class RVViewFactory {
}
