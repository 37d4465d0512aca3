package com.milavan.component.base;

import java.util.Map;

/**
 * Gives the extra request parameters of a list (filters, sort, paging options).
 */
public interface IGetParam {
    Map<String, String> getParams();
}
