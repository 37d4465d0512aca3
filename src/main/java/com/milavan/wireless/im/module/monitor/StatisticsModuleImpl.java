package com.milavan.wireless.im.module.monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Every tracking call here is a no-op, so events passed to this module are dropped.
 */
public class StatisticsModuleImpl implements StatisticsModule {
  @Override
  public void ctrlClick(String eventId) {
    
  }
  
  @Override
  public void ctrlClick(String string, String string1) {
    
  }
  
  @Override
  public void ctrlClick(String string, String string1, String string2) {
    
  }
  
  @Override
  public void ctrlClick(String string, String string1, String string2, String string3) {
    
  }
  
  @Override
  public void ctrlClick(String string, HashMap<String, String> hashMap) {
    
  }
  
  @Override
  public void ctrlClick(String string, String string1, HashMap<String, String> hashMap) {
    
  }
  
  @Override
  public boolean initialize(Map<String, Object> map) {
    // Always reports initialization as not done.
    return false;
  }
  
  @Override
  public void recycle() {
  
  }
}
