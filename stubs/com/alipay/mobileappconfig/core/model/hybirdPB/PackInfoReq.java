// Stand-in for the mini-app/H5 container framework's PackInfoReq (com.alipay.mobileappconfig.core.model.hybirdPB): TODO
package com.alipay.mobileappconfig.core.model.hybirdPB;

public class PackInfoReq {
}
