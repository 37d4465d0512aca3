// Stand-in for the mini-app/H5 container framework's Permission (com.alibaba.ariver.kernel.api.security): TODO
package com.alibaba.ariver.kernel.api.security;

public class Permission {
}
