// Stand-in for the mini-app container (Ariver)'s Permission (com.alibaba.ariver.kernel.api.security): the permission a bridge extension asks for.
package com.alibaba.ariver.kernel.api.security;

public interface Permission {
}
