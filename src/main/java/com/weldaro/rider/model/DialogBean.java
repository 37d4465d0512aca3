/*
 * Describes a dialog by its title, its content text and a list of DialogButton entries.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.List;

public class DialogBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<DialogButton> buttons;
    public String title;
    public String content;
}
