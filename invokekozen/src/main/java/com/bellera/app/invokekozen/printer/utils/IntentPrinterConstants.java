package com.bellera.app.invokekozen.printer.utils;

/**
 * Holds the printer's intent constants; the bridge creates one and none is defined yet.
 */
public class IntentPrinterConstants {
}
