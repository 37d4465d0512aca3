package com.milavan.wireless.userservice;

import java.util.Map;

/**
 * Host-supplied extras for UserService.getUser: the entries are copied into "extParams".
 */
public interface IUserServiceAdapter {
    Map<String, Object> getExtParams();
}
