// Stand-in for the mini-app/H5 container framework's Nebula (com.alipay.mobile.nebulacore): TODO
package com.alipay.mobile.nebulacore;

public class Nebula {
}
