// Stand-in for the mini-app/H5 container framework's Logger (com.alipay.mobile.artvc.log): TODO
package com.alipay.mobile.artvc.log;

public class Logger {
}
