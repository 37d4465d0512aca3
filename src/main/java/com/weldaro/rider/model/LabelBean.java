/*
 * Text plus two color values for one label, all held as unparsed strings.
 */
package com.weldaro.rider.model;

import java.io.Serializable;

public class LabelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String labelText;
    public String labelColor;
    public String bgColor;
}
