/*
 * Holds a platform name and a work order id.
 */
package com.weldaro.rider.model;

public class VoiceStatusResult {
  public String platformName;
  public String workorderId;
}
