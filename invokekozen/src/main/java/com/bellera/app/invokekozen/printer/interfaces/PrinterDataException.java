package com.bellera.app.invokekozen.printer.interfaces;

/**
 * The print data was missing, invalid, empty or over the row limit.
 */
public class PrinterDataException extends PrinterException {
}
