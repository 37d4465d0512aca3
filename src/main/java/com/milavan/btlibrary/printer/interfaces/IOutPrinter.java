package com.milavan.btlibrary.printer.interfaces;

/**
 * A printer that a print job goes out through; print listeners are told which one an event came
 * from.
 */
public interface IOutPrinter {
}
