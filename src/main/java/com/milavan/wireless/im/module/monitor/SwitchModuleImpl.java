/*
 * Answers feature-switch queries with fixed values that ignore the passed flag: read status is
 * always shown, the red-packet feature never is, and initialize reports false.
 */
package com.milavan.wireless.im.module.monitor;

import java.util.Map;

public class SwitchModuleImpl implements SwitchModule {
  @Override
  public boolean isMessageReadShow(boolean enable) {
    return true;
  }
  
  @Override
  public boolean isRedPacketFeatureShow(boolean enable) {
    return false;
  }
  
  @Override
  public boolean initialize(Map<String, Object> params) {
    return false;
  }
  
  @Override
  public void recycle() {
  
  }
}
