/*
 * Wraps a list of picture strings, typed as ArrayList rather than List.
 */
package com.weldaro.rider.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetPicturesResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<String> pictures;
}
