/*
 * Parameter object carrying a single agreement flag, isAgree.
 */
package com.weldaro.rider.model;

public class ParamsData {
    public boolean isAgree;
}
