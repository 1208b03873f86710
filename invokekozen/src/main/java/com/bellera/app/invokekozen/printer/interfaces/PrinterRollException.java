package com.bellera.app.invokekozen.printer.interfaces;

/**
 * The printer has no paper roll.
 */
public class PrinterRollException extends PrinterException {
}
