package com.bellera.app.invokekozen.printer.interfaces;

/**
 * The class of a print failure, attached to a PrintErrorResult; subclasses name the data and
 * paper-roll failures.
 */
public class PrinterException extends Exception {
}
