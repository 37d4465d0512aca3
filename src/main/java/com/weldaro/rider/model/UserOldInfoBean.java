/*
 * Serializable holder for a rider's name, ID card number and previous phone number, each a private
 * string reached only through its getter and setter.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class UserOldInfoBean implements Serializable {
  private String riderName;
  private String idCard;
  private String oldPhone;

  public String getRiderName() {
    return riderName;
  }

  public void setRiderName(String riderName) {
    this.riderName = riderName;
  }

  public String getIdCard() {
    return idCard;
  }

  public void setIdCard(String idCard) {
    this.idCard = idCard;
  }
  public String getOldPhone() {
    return oldPhone;
  }

  public void setOldPhone(String oldPhone) {
    this.oldPhone = oldPhone;
  }
}
