/*
 * Implements the statistics interface with empty bodies: every click-tracking overload discards
 * its arguments, and nothing is recorded or sent.
 */
package com.milavan.wireless.im.module.monitor;

import java.util.HashMap;
import java.util.Map;

public class StatisticsModuleImpl implements StatisticsModule {
  @Override
  public void ctrlClick(String eventId) {
    
  }
  
  @Override
  public void ctrlClick(String page, String eventId) {
    
  }
  
  @Override
  public void ctrlClick(String page, String eventId, String arg1) {
    
  }
  
  @Override
  public void ctrlClick(String page, String eventId, String arg1, String arg2) {
    
  }
  
  @Override
  public void ctrlClick(String eventId, HashMap<String, String> args) {
    
  }
  
  @Override
  public void ctrlClick(String page, String eventId, HashMap<String, String> args) {
    
  }
  
  @Override
  public boolean initialize(Map<String, Object> map) {
    // Returns false, so callers checking the result always see an unsuccessful initialize; recycle
    // has nothing to release.
    return false;
  }
  
  @Override
  public void recycle() {
  
  }
}
