/*
 * Wraps a list of account-check entries, each an AccountCheckListModel.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class AccountCheckList implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<AccountCheckListModel> list;
}
