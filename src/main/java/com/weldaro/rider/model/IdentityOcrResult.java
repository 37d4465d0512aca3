/*
 * Fields read from an identity card by OCR: the number, name, address, and start and end dates.
 */
package com.weldaro.rider.model;

public class IdentityOcrResult {
     public String identityNumber;
     public String name;
     public String address;
     public String startDate;
     public String endDate;


}
