// Stand-in for the H5 container (Nebula)'s H5CoreNode (com/alipay/mobile/h5container/api): a node of the H5 container's tree (service, session, page) that events target.
package com.alipay.mobile.h5container.api;

public interface H5CoreNode {
}
