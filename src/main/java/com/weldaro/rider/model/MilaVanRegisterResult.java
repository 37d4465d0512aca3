/*
 * Three int status fields; the same three names also appear in LoginResult.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class MilaVanRegisterResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public int cnVerifiedStatus;
    public int homPageType;
    public int needProtocal;
}
