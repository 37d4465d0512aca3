/*
 * A list of BankResult banks alongside one bank name and an int bank id.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BankList implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<BankResult> bankList;
    public String bankName;
    public int bankId;
}
