package com.milavan.component.bean.sub;

/**
 * Part of an order item as the server sends it; the app reads none of its fields yet.
 */
public class CarInfo {
}
