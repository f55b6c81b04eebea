package com.ixteren.barcode;

/**
 * A barcode whose settings are handed to a generator and drawn; see {@link BarCode}.
 */
public interface IBarCode {
}
